/*
 * Uses the same parcel layout as AdSpecificLiveModel, but the three ad slots are AdRollModel
 * instances carrying link, keyword, type, repeat and site strings. Gson fills the fields from
 * preroll, midroll, prerollplus and cmdata. The Parcelable code writes a 0 or 1 flag before each
 * nested object so that nulls survive the round trip.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdSpecificModel(
    @SerializedName("preroll") val preroll: AdRollModel? = null,
    @SerializedName("midroll") val midroll: AdRollModel? = null,
    @SerializedName("prerollplus") val prerollplus: AdRollModel? = null,
    @SerializedName("cmdata") val cmData: AdCmDataModel? = null
) : Parcelable, JsonPrintable {
    /**
     * Each flag is read before the code decides whether to read a nested object, so a 0 costs one
     * int and a 1 is followed by the nested fields.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AdRollModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdRollModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdRollModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdCmDataModel.CREATOR.createFromParcel(parcel)


    )

    /**
     * For example, with only cmData set, the parcel holds 0, 0, 0, 1 and then the fields of
     * cmData.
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
        if (prerollplus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            prerollplus.writeToParcel(parcel, flags)
        }
        if (cmData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cmData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdSpecificModel> {
        override fun createFromParcel(parcel: Parcel): AdSpecificModel {
            return AdSpecificModel(parcel)
        }

        override fun newArray(size: Int): Array<AdSpecificModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return this.toJson()
    }
}
