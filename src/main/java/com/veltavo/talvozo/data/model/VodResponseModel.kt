/*
 * Wraps the single optional vod object of a response for Gson decoding, and parcels it behind one
 * presence flag.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VodResponseModel(
    @SerializedName("vod") val vod: VodModel? = null,
) : Parcelable, JsonPrintable {
    /**
     * A flag of 0 gives a null vod; any other value hands the rest of the parcel to
     * VodModel.CREATOR, which reads its own ten flagged fields.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) VodModel.CREATOR.createFromParcel(parcel) else null,
    )

    override fun toString(): String {
        return toJson()
    }

    /**
     * Writes 1 and then the nested data when vod is present, matching what the constructor
     * expects.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (vod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vod.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodResponseModel> = object : Parcelable.Creator<VodResponseModel> {
            override fun createFromParcel(parcel: Parcel): VodResponseModel {
                return VodResponseModel(parcel)
            }

            override fun newArray(size: Int): Array<VodResponseModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
