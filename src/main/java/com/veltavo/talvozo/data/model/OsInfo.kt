/*
 * Holds an operating-system family and version pair, mapped from JSON and parcelled as two strings
 * in that order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OsInfo(
    @SerializedName("family")
    private val family: String,
    @SerializedName("version")
    private val version: String
) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(family)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<OsInfo> {
        override fun createFromParcel(parcel: Parcel): OsInfo {
            return OsInfo(parcel)
        }

        override fun newArray(size: Int): Array<OsInfo?> {
            return arrayOfNulls(size)
        }
    }
}
