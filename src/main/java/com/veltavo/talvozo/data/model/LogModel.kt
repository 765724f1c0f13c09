/*
 * Holds a log record of 27 nullable fields (26 strings and one Int), with JSON keys set by Gson
 * SerializedName annotations, and lets it be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel reads them
 * back by position in that same order. Any field that is added, removed or reordered must
 * therefore be changed identically in both places. toString returns whatever toJson gives for this
 * instance.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so callers can name only the fields they have. like is the
 * only non-String field and needs its own parcel encoding.
 */
data class LogModel(
    @SerializedName("version") val version: String? = null,
    @SerializedName("media") val media: String? = null,
    @SerializedName("site") val site: String? = null,
    @SerializedName("tid") val tid: String? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("ip") val ip: String? = null,
    @SerializedName("playdate") val playDate: String? = null,
    @SerializedName("trackpoint") val trackPoint: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("age") val age: String? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("playertype") val playerType: String? = null,
    @SerializedName("os") val os: String? = null,
    @SerializedName("devicemodel") val deviceModel: String? = null,
    @SerializedName("telco") val telco: String? = null,
    @SerializedName("referrer") val referrer: String? = null,
    @SerializedName("cpid") val cpId: String? = null,
    @SerializedName("channelid") val channelId: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("section") val section: String? = null,
    @SerializedName("programid") val programId: String? = null,
    @SerializedName("clipid") val clipId: String? = null,
    @SerializedName("adlink") val adLink: String? = null,
    @SerializedName("like") val like: Int? = null,
    @SerializedName("ispay") val isPay: String? = null,
    @SerializedName("vodtype") val vodType: String? = null,
    @SerializedName("firstplay") val firstPlay: String? = null,
) : Parcelable, JsonPrintable {
    // Delegates to toJson from JsonPrintable, so logging or string templates of this object show
    // that output instead of the data class default.
    override fun toString(): String {
        return toJson(this)
    }
    // Returns 0 because no field is a file descriptor or other special object.
    override fun describeContents(): Int {
        return 0
    }

    // Strings go through writeString, which carries null by itself. That is why only like needs an
    // explicit presence flag.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(media)
        dest.writeString(site)
        dest.writeString(tid)
        dest.writeString(uuid)
        dest.writeString(ip)
        dest.writeString(playDate)
        dest.writeString(trackPoint)
        dest.writeString(gender)
        dest.writeString(age)
        dest.writeString(platform)
        dest.writeString(playerType)
        dest.writeString(os)
        dest.writeString(deviceModel)
        dest.writeString(telco)
        dest.writeString(referrer)
        dest.writeString(cpId)
        dest.writeString(channelId)
        dest.writeString(category)
        dest.writeString(section)
        dest.writeString(programId)
        dest.writeString(clipId)
        dest.writeString(adLink)
        // presence flag first, then the value
        if (null == like) {
            // A null like is written as the single int 0, with no value int after it.
            dest.writeInt(0)
        } else {
            // For example, like = 5 writes two ints, 1 then 5, and createFromParcel reads this
            // back as 5.
            dest.writeInt(1)
            dest.writeInt(like!!)
        }
        // These last three strings stay aligned only if the flag/value pair for like is consumed
        // the same way on reading.
        dest.writeString(isPay)
        dest.writeString(vodType)
        dest.writeString(firstPlay)
    }
    companion object CREATOR : Parcelable.Creator<LogModel> {
        override fun createFromParcel(parcel: Parcel): LogModel {
            // Arguments are positional and must match writeToParcel exactly. In the like slot the
            // flag is read first, and the value int is read only when that flag is non-zero.
            return LogModel(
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
                if (0 == parcel.readInt()) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Used by the Parcelable machinery to allocate arrays of this type; every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<LogModel?> {
            return arrayOfNulls(size)
        }
    }
}
