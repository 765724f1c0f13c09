/*
 * Holds one video-on-demand record as parsed from JSON, with Gson mapping each JSON key to a
 * property through its @SerializedName annotation. The same record can be passed between Android
 * components as a Parcelable. writeToParcel flattens every property in a fixed sequence, and
 * CREATOR.createFromParcel rebuilds the record by reading that sequence back positionally into the
 * constructor. The nested content, program and global service text models are written inline
 * through their own writeToParcel and read back through their own CREATOR, so their formats are
 * part of this one. toString renders the record as JSON through the JsonPrintable helper.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a missing JSON key simply leaves its property
 * null; the constructor parameter order is also the order createFromParcel relies on.
 */
data class VodInfoModel(
    @SerializedName("mediaid")
    val mediaId : String? = null,
    @SerializedName("channelid")
    val channelId : String? = null,
    @SerializedName("type")
    val type : String? = null,
    @SerializedName("group")
    val group :String? = null,
    @SerializedName("title")
    val title : String? = null,
    @SerializedName("defaultimage")
    val defaultImage : String? = null,
    @SerializedName("duration")
    val duration : Int? = null,
    @SerializedName("playduration")
    val playDuration: Int? = null,
    @SerializedName("description")
    val description : String? = null,
    @SerializedName("hitscnt")
    val hitsCount : Int? = null,
    @SerializedName("corporator")
    val corporator : String? = null,
    @SerializedName("isuse")
    val isUse : Boolean? = null,
    @SerializedName("free")
    val free : Boolean? = null,
    @SerializedName("playtime")
    val playTime : Int? = null,
    @SerializedName("content")
    val content: VodContentModel? = null,
    @SerializedName("broaddate")
    val broadDate: String? = null,
    @SerializedName("synopsis")
    val synopsis: String? = null,
    @SerializedName("viewcount")
    val viewCount : Int? = null,
    @SerializedName("likecount")
    val likeCount : Int? = null,
    @SerializedName("regdatetime")
    val regDateTime :String? = null,
    @SerializedName("program")
    val program: VodProgramInfoModel? = null,
    @SerializedName("service_yn")
    val serviceYn:String? = null,
    @SerializedName("service_text")
    val serviceText:String? = null,
    @SerializedName("global_service_text")
    val globalServiceText: GlobalServiceTextModel? = null,
    @SerializedName("preview_yn")
    val previewYn: String? = null,
    @SerializedName("overseas_yn")
    val overseasYn: String? = null,
    @SerializedName("overseas_text")
    val overseasText: String? = null,
    @SerializedName("point_billing_api_url")
    val pointBillingApiUrl : String? = null,
    @SerializedName("ad_version")
    val adVersion:String? = null,
    @SerializedName("productcode")
    val productCode: String? = null,
    @SerializedName("fullvodtype")
    val fullVodType: String? = null,
    @SerializedName("required_login")
    val requiredLogin: String? = null,
    @SerializedName("targetage")
    val targetAge: Int? = null,
    @SerializedName("cf_country")
    val cfCountry: String? = null,
    @SerializedName("cf_city")
    val cfCity: String? = null,
) : Parcelable, JsonPrintable {

    // Returns 0 because no property is a file descriptor or other special object that needs
    // flagging.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The write order below is the wire format: createFromParcel reads in exactly this order,
        // so a property added, removed or moved here must change there at the same position.
        with(dest) {
            // Strings need no presence flag because Parcel.writeString records null itself and
            // readString returns it.
            writeString(mediaId)
            writeString(channelId)
            writeString(type)
            writeString(group)
            writeString(title)
            writeString(defaultImage)
            // For duration = 120 this writes 1 then 120; for null it writes a single 0, so the
            // value slot is skipped entirely.
            if (duration==null) { writeInt(0) }else { writeInt(1); writeInt(duration) }
            if (playDuration==null) { writeInt(0) }else { writeInt(1); writeInt(playDuration) }
            writeString(description)
            if (hitsCount==null) { writeInt(0) }else { writeInt(1); writeInt(hitsCount) }
            writeString(corporator)
            // Booleans go out as an int after the flag: true becomes 1,1, false becomes 1,0 and
            // null becomes a lone 0.
            if (isUse==null) { writeInt(0) }else { writeInt(1); writeInt(if (isUse) 1 else 0) }
            if (free==null) { writeInt(0) }else { writeInt(1); writeInt(if (free) 1 else 0) }
            if (playTime==null) { writeInt(0) }else { writeInt(1); writeInt(playTime) }
            // The nested model writes straight into dest, so its reader must consume exactly what
            // it wrote or every later property misaligns.
            if (content==null) { writeInt(0) }else { writeInt(1); content.writeToParcel(dest,flags) }
            writeString(broadDate)
            writeString(synopsis)
            if (viewCount==null) { writeInt(0) }else { writeInt(1); writeInt(viewCount) }
            if (likeCount==null) { writeInt(0) }else { writeInt(1); writeInt(likeCount) }
            writeString(regDateTime)
            if (program==null) { writeInt(0) }else { writeInt(1); program.writeToParcel(dest,flags) }
            writeString(serviceYn)
            writeString(serviceText)
            if (globalServiceText==null) { writeInt(0) }else { writeInt(1); globalServiceText.writeToParcel(dest,flags) }
            writeString(previewYn)
            writeString(overseasYn)
            writeString(overseasText)
            writeString(pointBillingApiUrl)
            writeString(adVersion)
            writeString(productCode)
            writeString(fullVodType)
            writeString(requiredLogin)
            if (targetAge==null) { writeInt(0) }else { writeInt(1); writeInt(targetAge) }
            writeString(cfCountry)
            writeString(cfCity)
        }
    }

    // Logging or string concatenation therefore shows the JSON form rather than the default data
    // class listing.
    override fun toString(): String {
        return toJson(this)
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
    // rebuild the Parcelable.
    companion object CREATOR : Parcelable.Creator<VodInfoModel> {
        override fun createFromParcel(parcel: Parcel): VodInfoModel {
            // Kotlin evaluates the arguments left to right, so each flag is read before its value:
            // flags 1,7 give 7, while a flag of 0 yields null without reading further.
            return with(parcel) { VodInfoModel(
                readString(), readString(), readString(), readString(), readString(), readString(),
                if (readInt()==0) null else readInt(),
                if (readInt()==0) null else readInt(),
                readString(),
                if (readInt()==0) null else readInt(),
                readString(),
                if (readInt()==0) null else readInt()!=0,
                if (readInt()==0) null else readInt()!=0,
                if (readInt()==0) null else readInt(),
                if (readInt()==0) null else VodContentModel.CREATOR.createFromParcel(parcel),
                readString(),
                readString(),
                if (readInt()==0) null else readInt(),
                if (readInt()==0) null else readInt(),
                readString(),
                if (readInt()==0) null else VodProgramInfoModel.CREATOR.createFromParcel(parcel),
                readString(),
                readString(),
                if (readInt()==0) null else GlobalServiceTextModel.CREATOR.createFromParcel(parcel),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                if (readInt()==0) null else readInt(),
                readString(),
                readString()
            ) }
        }

        /**
         * Returns an array of the requested size with every slot null, for Parcel to fill when
         * unpacking arrays.
         */
        override fun newArray(size: Int): Array<VodInfoModel?> {
            return arrayOfNulls(size)
        }
    }

}
