/*
 * Holds a main channel id and URL plus a multi channel id, mapped from JSON by Gson and carried
 * between components as a Parcelable.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The "" defaults apply only when an argument is omitted. The Parcel constructor always passes
 * what it read, so a null that was written comes back as null, not "".
 */
data class MultiLiveModel(
    @SerializedName("mainChannelId") private val mainChannelId: String? = "",
    @SerializedName("mainChannelUrl") private val mainChannelUrl: String? = "",
    @SerializedName("multiChannelId") private val multiChannelId: String? = ""
) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Write order must match the three reads in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mainChannelId)
        parcel.writeString(mainChannelUrl)
        parcel.writeString(multiChannelId)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = toJson()

    companion object CREATOR : Parcelable.Creator<MultiLiveModel> {
        override fun createFromParcel(parcel: Parcel): MultiLiveModel = MultiLiveModel(parcel)
        override fun newArray(size: Int): Array<MultiLiveModel?> = arrayOfNulls(size)
    }
}
