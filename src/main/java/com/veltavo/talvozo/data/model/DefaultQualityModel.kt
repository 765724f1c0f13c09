/*
 * Holds the default quality string for clip, vod, live and ucc playback, which Gson fills and
 * which moves between components as a Parcelable that writes the four strings in a fixed order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DefaultQualityModel(
    @SerializedName("clip")
    val clip: String? = "",
    @SerializedName("vod")
    val vod: String? = "",
    @SerializedName("live")
    val live: String? = "",
    @SerializedName("ucc")
    val ucc: String? = ""
) : Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<DefaultQualityModel> {
        /**
         * Reads the strings in the order writeToParcel wrote them. A null written by writeString
         * comes back as null, so the empty-string defaults apply only when the constructor is
         * called without those arguments.
         */
        override fun createFromParcel(parcel: Parcel): DefaultQualityModel {
            return DefaultQualityModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DefaultQualityModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = toJson()

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.apply {
            writeString(clip)
            writeString(vod)
            writeString(live)
            writeString(ucc)
        }
    }
}
