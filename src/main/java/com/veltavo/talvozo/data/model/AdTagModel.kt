/*
 * Wraps one non-null ad tag string from the JSON key tag and parcels it as a single string, with
 * an empty string as the default when built without arguments.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdTagModel(@SerializedName("tag") val tag: String = "") : Parcelable, JsonPrintable {
    /**
     * The !! throws if the parcel yields a null string here; writeToParcel writes the non-null
     * tag, so a matching parcel supplies a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdTagModel> {
        override fun createFromParcel(parcel: Parcel): AdTagModel {
            return AdTagModel(parcel)
        }

        override fun newArray(size: Int): Array<AdTagModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return this.toJson()
    }
}
