/*
 * Holds a url and a list of pattern strings from JSON and parcels them in that order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HomeTabModel(
    @SerializedName("url")
    val url: String? = "",
    @SerializedName("patterns")
    val patterns: List<String>? = null
) : Parcelable, JsonPrintable {

    /**
     * createStringArrayList returns null when writeStringList was given null, so a missing pattern
     * list comes back null. A null url also stays null here instead of taking the empty-string
     * default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeStringList(patterns)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return this.toJson()
    }

    companion object CREATOR : Parcelable.Creator<HomeTabModel> {
        override fun createFromParcel(parcel: Parcel): HomeTabModel {
            return HomeTabModel(parcel)
        }

        override fun newArray(size: Int): Array<HomeTabModel?> {
            return arrayOfNulls(size)
        }
    }
}
