/*
 * Describes one notification message, with its two identifiers, topic, text, link, image and
 * creation and update stamps, as decoded from JSON and moved between components as a Parcel. The
 * nine values are parcelled as nullable strings in one fixed order, the same order in which the
 * secondary constructor passes them to the primary constructor. The private fields, which are both
 * identifiers and the two stamps, are still written to the parcel and still take part in data
 * class equality and copy.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationMessage(
    @SerializedName("_id")
    private val _id: String? = null,
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("topic")
    val topic: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("createdAt")
    private val createdAt: String? = null,
    @SerializedName("updatedAt")
    private val updatedAt: String? = null
) : Parcelable, JsonPrintable {
    /**
     * These reads are positional, so a field added or moved here must be placed in the same slot
     * in writeToParcel, or every later field shifts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(id)
        parcel.writeString(topic)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(url)
        parcel.writeString(image)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<NotificationMessage> {
        override fun createFromParcel(parcel: Parcel): NotificationMessage {
            return NotificationMessage(parcel)
        }

        override fun newArray(size: Int): Array<NotificationMessage?> {
            return arrayOfNulls(size)
        }
    }
}
