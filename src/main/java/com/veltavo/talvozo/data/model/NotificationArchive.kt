/*
 * Represents one archived notification: ids, timestamps, an optional nested NotificationMessage
 * and an optional deletable flag, mapped from JSON by Gson and passed as a Parcelable. Six strings
 * come first, then two nullable non-string values, each preceded by a presence int. The Parcel
 * constructor must consume exactly what writeToParcel emitted, in the same order, including the
 * nested message's own fields.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NotificationArchive(
    @SerializedName("_id") val _id: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("messageId") private val messageId: String? = null,
    @SerializedName("sentAt") val sentAt: String? = null,
    @SerializedName("createdAt") private val createdAt: String? = null,
    @SerializedName("updatedAt") private val updatedAt: String? = null,
    @SerializedName("message") val message: NotificationMessage? = null,
    @SerializedName("deletable") val deletable: Boolean? = null
) : Parcelable, JsonPrintable {
    /**
     * The seventh argument reads a presence int; when it is non-zero, NotificationMessage.CREATOR
     * reads the nested message from the current parcel position. The last argument reads the
     * deletable flag the same way as a presence int plus value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else NotificationMessage.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(id)
        parcel.writeString(messageId)
        parcel.writeString(sentAt)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        // The message is written inline rather than as a separate parcel, so its fields sit
        // between the presence int and the deletable ints.
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message.writeToParcel(parcel, flags)
        }
        // A null flag writes only 0; true writes 1 then 1; false writes 1 then 0.
        if (deletable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (deletable) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = toJson()

    companion object CREATOR : Parcelable.Creator<NotificationArchive> {
        override fun createFromParcel(parcel: Parcel): NotificationArchive = NotificationArchive(parcel)
        override fun newArray(size: Int): Array<NotificationArchive?> = arrayOfNulls(size)
    }
}
