/*
 * Pairs a nullable channelId with a nullable url, and gives the same JSON toString and ordered
 * Parcel writes as the other JsonPrintable models.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LiveChatModel(@SerializedName("channelId") val channelId: String? = "",
                         @SerializedName("url") val url: String? = ""): Parcelable, JsonPrintable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    /**
     * channelId is written before url; createFromParcel reads them in that order, and a null
     * written here is read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<LiveChatModel> {
        override fun createFromParcel(parcel: Parcel): LiveChatModel {
            return LiveChatModel(
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<LiveChatModel?> {
            return arrayOfNulls(size)
        }
    }

}
