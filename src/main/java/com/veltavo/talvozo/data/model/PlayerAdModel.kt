/*
 * Holds the channel id, type and tag for a player ad entry, mapped from JSON and parcelled as
 * three strings in declaration order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlayerAdModel(
    @SerializedName("channelId")
    val channelId: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("tag")
    val tag: String = ""
) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(type)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<PlayerAdModel> {
        override fun createFromParcel(parcel: Parcel): PlayerAdModel {
            return PlayerAdModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayerAdModel?> {
            return arrayOfNulls(size)
        }
    }
}
