/*
 * Groups four optional ad slots and a cmparam string, as parsed by Gson, and parcels them as one
 * unit. Each slot is written as an int presence flag, followed by the AdRollSimpleModel's own
 * fields when the flag is 1. The constructor reads the same flags in the same order and reads
 * cmParam last, so the writer and reader must be changed together for the parcel to stay readable.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdRootModel(
    @SerializedName("preroll") val preroll: AdRollSimpleModel? = null,
    @SerializedName("midroll") val midroll: AdRollSimpleModel? = null,
    @SerializedName("postroll") val postroll: AdRollSimpleModel? = null,
    @SerializedName("prerollplus") val prerollplus: AdRollSimpleModel? = null,
    @SerializedName("cmparam") val cmParam:String? = null
) : Parcelable, JsonPrintable {
    /**
     * A flag of 0 means the slot was null and nothing more follows for it; any other value makes
     * createFromParcel consume the nested link string.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AdRollSimpleModel.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdRollSimpleModel.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdRollSimpleModel.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdRollSimpleModel.createFromParcel(parcel),
        parcel.readString()
    )

    /**
     * For example, with only preroll set, the parcel holds 1, the preroll link, 0, 0, 0 and then
     * cmParam.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (preroll == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            preroll.writeToParcel(parcel, flags)
        }
        if (midroll == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            midroll.writeToParcel(parcel, flags)
        }
        if (postroll == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            postroll.writeToParcel(parcel, flags)
        }
        if (prerollplus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            prerollplus.writeToParcel(parcel, flags)
        }
        parcel.writeString(cmParam)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdRootModel> {
        override fun createFromParcel(parcel: Parcel): AdRootModel {
            return AdRootModel(parcel)
        }

        override fun newArray(size: Int): Array<AdRootModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return this.toJson()
    }
}
