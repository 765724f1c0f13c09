/*
 * Holds a banner's image, width, height and click values, filled from the JSON keys named in the
 * Gson annotations and passed between Android components as a Parcelable.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ImAdBannerModel(@SerializedName("image") val image: String = "",
                           @SerializedName("width") val width: Int = 0,
                           @SerializedName("height") val height: Int = 0,
                           @SerializedName("click") val click: String = ""): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in createFromParcel: image, width, height, click.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(click)
    }

    companion object CREATOR : Parcelable.Creator<ImAdBannerModel> {
        override fun createFromParcel(parcel: Parcel): ImAdBannerModel {
            // The !! assertions hold because every field is a non-null String or Int, so
            // writeToParcel never writes a null string.
            return ImAdBannerModel(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImAdBannerModel?> {
            return arrayOfNulls(size)
        }
    }

}
