/*
 * Wraps a single nullable link string, taken from the JSON key link, so that it can be parceled on
 * its own or nested inside AdRootModel.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdRollSimpleModel(@SerializedName("link") val link: String? = null) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    /**
     * Writes only the link, so each instance takes exactly one string in the parcel, and
     * AdRootModel reads its next field straight after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdRollSimpleModel> {
        override fun createFromParcel(parcel: Parcel): AdRollSimpleModel {
            return AdRollSimpleModel(parcel)
        }

        override fun newArray(size: Int): Array<AdRollSimpleModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return this.toJson()
    }
}
