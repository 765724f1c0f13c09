/*
 * Holds the origin, small, medium and large strings of a VOD thumbnail as parsed by Gson, and
 * carries them through a Parcel as four strings. As a data class it gets equals and hashCode from
 * these fields, while toString uses toJson instead.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VodThumbnailModel(
    @SerializedName("origin")
    private val origin: String? = null,
    @SerializedName("small")
    private val small: String? = null,
    @SerializedName("medium")
    private val medium: String? = null,
    @SerializedName("large")
    private val large: String? = null,
) : Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<VodThumbnailModel> {
        /**
         * Reads the four strings in the same order that writeToParcel writes them. Null values
         * survive because Parcel strings carry their own null marker.
         */
        override fun createFromParcel(parcel: Parcel) = VodThumbnailModel(
            origin = parcel.readString(),
            small = parcel.readString(),
            medium = parcel.readString(),
            large = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<VodThumbnailModel?>(size)
    }

    override fun describeContents() = 0
    override fun toString() = toJson()
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(origin)
            writeString(small)
            writeString(medium)
            writeString(large)
        }
    }
}
