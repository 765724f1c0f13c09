/*
 * Holds one live-broadcast entry parsed from JSON, with each Gson @SerializedName key mapped onto
 * a nullable property, and lets it travel between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel form a pair that must stay in step: fields are
 * written in declaration order and read back positionally into the constructor. The nested models,
 * GlobalServiceTextModel, LiveThumbsModel and LiveProgramInfoModel, write themselves inline into
 * the same parcel and are rebuilt through their own CREATORs.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Gson can leave out any key the response lacks. Private
 * properties are still filled by Gson and still count in the data class's equals and hashCode, but
 * other code can read only the public ones.
 */
data class LiveInfoModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") private val subtitle: String? = null,
    @SerializedName("channelname") private val channelName: String? = null,
    @SerializedName("channelid") val channelId: String? = null,
    @SerializedName("programid") private val programId: String? = null,
    @SerializedName("smr_programid") private val smrProgramId: String? = null,
    @SerializedName("section") val section: String? = null,
    @SerializedName("target_age") private val targetAge: String? = null,
    @SerializedName("homeurl") private val homeUrl: String? = null,
    @SerializedName("type") private val type: String? = null,
    @SerializedName("onair_preview_yn") val onAirPreviewYn: String? = null,
    @SerializedName("onair_yn") private val onAirYn: String? = null,
    @SerializedName("onair_text") private val onAirText: String? = null,
    @SerializedName("global_service_text") private val globalServiceText: GlobalServiceTextModel? = null,
    @SerializedName("overseas_yn") private val overseasYn: String? = null,
    @SerializedName("overseas_text") private val overseasText: String? = null,
    @SerializedName("copyright_yn") private val copyrightYn: String? = null,
    @SerializedName("timeshift_yn") val timeShiftYn: String? = null,
    @SerializedName("caption_yn") private val captionYn: String? = null,
    @SerializedName("starttime") private val startTime: String? = null,
    @SerializedName("endtime") private val endTime: String? = null,
    @SerializedName("thumbimg") private val thumbImg: String? = null,
    @SerializedName("thumbs") private val thumbs: LiveThumbsModel? = null,
    @SerializedName("program") val program: LiveProgramInfoModel? = null,
    @SerializedName("flag_repeat_time") private val flagRepeatTime: Int? = null,
    @SerializedName("flag_url") private val flagUrl: String? = null,
    @SerializedName("ad_version") private val adVersion: String? = null,
    @SerializedName("productcode") val productCode: String? = null,
    @SerializedName("fullvodtype") private val fullVodType: String? = null,
    @SerializedName("program_image") private val programImage: String? = null,
    @SerializedName("required_login") private val requiredLogin: String? = null
) : Parcelable, JsonPrintable {

    // The text comes from toJson on JsonPrintable rather than the data class's generated toString.
    override fun toString(): String = toJson()

    // Adding, removing or reordering a property means making the same change here and in
    // createFromParcel, or every value after that point is read from the wrong slot. Plain strings
    // need no marker because writeString accepts null directly.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(channelName)
        dest.writeString(channelId)
        dest.writeString(programId)
        dest.writeString(smrProgramId)
        dest.writeString(section)
        dest.writeString(targetAge)
        dest.writeString(homeUrl)
        dest.writeString(type)
        dest.writeString(onAirPreviewYn)
        dest.writeString(onAirYn)
        dest.writeString(onAirText)
        // Nullable values are prefixed with a 0/1 presence marker
        if (globalServiceText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested model writes its fields in place, with no length prefix, so its own read
            // order must match its writes too.
            globalServiceText.writeToParcel(dest, flags)
        }
        dest.writeString(overseasYn)
        dest.writeString(overseasText)
        dest.writeString(copyrightYn)
        dest.writeString(timeShiftYn)
        dest.writeString(captionYn)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeString(thumbImg)
        // Written after thumbImg and before program, which is the same position createFromParcel
        // reads it in.
        if (thumbs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            thumbs.writeToParcel(dest, flags)
        }
        if (program == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            program.writeToParcel(dest, flags)
        }
        // An Int has no null form in writeInt, so a marker is needed here as well: null is written
        // as a single 0, while 5 is written as 1 followed by 5.
        if (flagRepeatTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(flagRepeatTime)
        }
        dest.writeString(flagUrl)
        dest.writeString(adVersion)
        dest.writeString(productCode)
        dest.writeString(fullVodType)
        dest.writeString(programImage)
        dest.writeString(requiredLogin)
    }

    // Returning 0 reports that the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int = 0

    // Android finds this object through the static CREATOR field, which the companion object's
    // name provides.
    companion object CREATOR : Parcelable.Creator<LiveInfoModel> {
        /**
         * Arguments are positional, so the order has to be exactly the write order. Each marker
         * int is read first, and a 0 yields null without touching the parcel any further.
         */
        override fun createFromParcel(parcel: Parcel): LiveInfoModel = LiveInfoModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else GlobalServiceTextModel.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else LiveThumbsModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else LiveProgramInfoModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Returns a typed array filled with nulls, which Android uses when unparcelling arrays of
         * this model.
         */
        override fun newArray(size: Int): Array<LiveInfoModel?> = arrayOfNulls(size)
    }
}
