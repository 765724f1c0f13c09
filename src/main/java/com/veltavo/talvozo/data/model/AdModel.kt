/*
 * Describes a single ad entry with a version, advertiser, image and url, read from JSON through
 * the Gson names and passed as a Parcelable. The write order in writeToParcel must match the reads
 * in CREATOR.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdModel(
    @SerializedName("version") val version: Int = 0,
    @SerializedName("advertiser") private val advertiser: String = "",
    @SerializedName("image") val image: String = "",
    @SerializedName("url") private val url: String = ""
): Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<AdModel> {
        /**
         * All three strings must be non-null on read. A null in the parcel makes requireNotNull
         * throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): AdModel {
            return AdModel(
                version = parcel.readInt(),
                advertiser = requireNotNull(parcel.readString()),
                image = requireNotNull(parcel.readString()),
                url = requireNotNull(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<AdModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    /**
     * Because no field is nullable, the format needs no presence flags and is just one int
     * followed by three strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeString(advertiser)
        dest.writeString(image)
        dest.writeString(url)
    }
}
