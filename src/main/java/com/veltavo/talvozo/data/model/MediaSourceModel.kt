/*
 * Holds a smaller media source record than MediaSourceItemModel, mapped from JSON by Gson and
 * passed between components as a Parcelable; only mediaRscUse and mediaUrl are readable outside.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MediaSourceModel(
    @SerializedName("default") private val defaultYn: String? = null,
    @SerializedName("mediarscuse") val mediaRscUse: String? = null,
    @SerializedName("medianame") private val mediaName: String? = null,
    @SerializedName("quality") private val quality: String? = null,
    @SerializedName("mediaurl") val mediaUrl: String? = null,
) : Parcelable, JsonPrintable {
    /**
     * Reads the five strings in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * All five fields are nullable strings, and writeString accepts null directly, so no presence
     * markers are needed; reordering these calls breaks reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultYn)
        parcel.writeString(mediaRscUse)
        parcel.writeString(mediaName)
        parcel.writeString(quality)
        parcel.writeString(mediaUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * Prints the JSON form from JsonPrintable.
     */
    override fun toString(): String = toJson()

    companion object CREATOR : Parcelable.Creator<MediaSourceModel> {
        override fun createFromParcel(parcel: Parcel): MediaSourceModel = MediaSourceModel(parcel)
        override fun newArray(size: Int): Array<MediaSourceModel?> = arrayOfNulls(size)
    }
}
