/*
 * Holds two nullable strings, ko and en, from JSON and parcels them as two strings in that order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GlobalServiceTextModel(
    @SerializedName("ko")
    private val ko: String? = null,
    @SerializedName("en")
    private val en: String? = null
) : Parcelable, JsonPrintable
{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return this.toJson()
    }

    // writeString accepts null, so a missing value survives the round trip without a presence
    // flag. Swapping these two lines without changing the constructor would exchange ko and en.
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(ko)
        dest.writeString(en)
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
    // to rebuild it.
    companion object CREATOR : android.os.Parcelable.Creator<GlobalServiceTextModel> {
        override fun createFromParcel(parcel: android.os.Parcel): GlobalServiceTextModel {
            return GlobalServiceTextModel(parcel)
        }

        override fun newArray(size: Int): Array<GlobalServiceTextModel?> {
            return arrayOfNulls(size)
        }
    }
}
