/*
 * Holds a notification category name with its optional topic list, mapped from JSON and parcelled
 * as the name followed by the list.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationCategoryModel(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("topics")
    val topics: List<String>? = null
) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // writeStringList and createStringArrayList carry a null topics list as null, which keeps
        // it distinct from an empty list.
        parcel.writeStringList(topics)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<NotificationCategoryModel> {
        override fun createFromParcel(parcel: Parcel): NotificationCategoryModel {
            return NotificationCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<NotificationCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
