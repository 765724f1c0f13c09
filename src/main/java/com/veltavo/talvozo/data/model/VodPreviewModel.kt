/*
 * Holds three optional strings decoded by Gson from the keys sprite, vtt and json, and parcels
 * them as three strings in declared order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VodPreviewModel(
    @SerializedName("sprite") private val sprite: String? = null,
    @SerializedName("vtt") private val vtt: String? = null,
    @SerializedName("json") val json: String? = null,
) : Parcelable, JsonPrintable {
    /**
     * Reads the strings in the same order writeToParcel writes them. Parcel.readString returns
     * null where null was written, so no presence flags are needed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun toString(): String {
        return toJson()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sprite)
        dest.writeString(vtt)
        dest.writeString(json)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodPreviewModel> = object : Parcelable.Creator<VodPreviewModel> {
            override fun createFromParcel(parcel: Parcel): VodPreviewModel {
                return VodPreviewModel(parcel)
            }

            override fun newArray(size: Int): Array<VodPreviewModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
