/*
 * Holds preroll, midroll and prerollplus slots as AdRollLiveModel, plus cmdata as AdCmDataModel,
 * mapped by Gson and made Parcelable. An int flag comes before every nested value, 0 for null and
 * 1 for present. The constructor mirrors writeToParcel field for field, so both must change
 * together.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdSpecificLiveModel(
    @SerializedName("preroll") val preroll: AdRollLiveModel? = null,
    @SerializedName("midroll") val midroll: AdRollLiveModel? = null,
    @SerializedName("prerollplus") val prerollplus: AdRollLiveModel? = null,
    @SerializedName("cmdata") val cmData: AdCmDataModel? = null
) : Parcelable, JsonPrintable {
    /**
     * Hands each present value to the nested type's CREATOR, which has to read exactly what that
     * type's writeToParcel wrote, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AdRollLiveModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdRollLiveModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdRollLiveModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AdCmDataModel.CREATOR.createFromParcel(parcel)


    )

    /**
     * Unlike AdRootModel, there is no postroll and no trailing string, so the parcel ends after
     * the cmData flag and its payload.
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

    companion object CREATOR : Parcelable.Creator<AdSpecificLiveModel> {
        override fun createFromParcel(parcel: Parcel): AdSpecificLiveModel {
            return AdSpecificLiveModel(parcel)
        }

        override fun newArray(size: Int): Array<AdSpecificLiveModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return this.toJson()
    }
}
