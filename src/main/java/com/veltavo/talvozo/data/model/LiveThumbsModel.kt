/*
 * Holds one optional string read from the JSON key "640", prints itself as JSON through toJson,
 * and round-trips through a Parcel as a single nullable string.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiveThumbsModel(
    @SerializedName("640") private val size640: String? = null
) : Parcelable, JsonPrintable {
    override fun toString(): String = toJson(this)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(size640)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LiveThumbsModel> {
        override fun createFromParcel(parcel: Parcel): LiveThumbsModel {
            // Reads back the one string that writeToParcel wrote, so a null written there comes
            // back as null.
            return LiveThumbsModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<LiveThumbsModel?> {
            return arrayOfNulls(size)
        }
    }
}
