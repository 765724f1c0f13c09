/*
 * Holds a response envelope of status, timestamp, description and a list of NotificationArchive
 * items, mapped from JSON by the serialized names and passed between components as a Parcel. The
 * Parcel constructor must read fields in the same sequence writeToParcel writes them. Each
 * nullable number and the list are written after an int presence flag so that null survives the
 * round trip, while desc relies on writeString handling null itself.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class NotificationArchivesResponse(
    @SerializedName("status")
    private val status: Int? = null,
    @SerializedName("timestamp")
    private val timestamp: Long? = null,
    @SerializedName("desc")
    private val desc: String? = null,
    @SerializedName("data")
    val data: List<NotificationArchive>? = null
) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt()
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readLong()
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let {
            // The list is rebuilt from the count written after the flag, and
            // NotificationArchive.CREATOR reads each element in turn, so each element must consume
            // exactly what its writeToParcel wrote.
            val size = parcel.readInt()
            val list = ArrayList<NotificationArchive>(size)
            repeat(size) {
                list.add(NotificationArchive.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else parcel.writeInt(0)

        if (timestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(timestamp)
        } else parcel.writeInt(0)

        parcel.writeString(desc)

        if (data != null) {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            data.forEach {
                it.writeToParcel(parcel, flags)
            }
        } else parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<NotificationArchivesResponse> {
        override fun createFromParcel(parcel: Parcel): NotificationArchivesResponse {
            return NotificationArchivesResponse(parcel)
        }

        override fun newArray(size: Int): Array<NotificationArchivesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
