/*
 * Describes a program with an end date, identifiers, title, start time and a list of week entries,
 * mapped from JSON and parcelled as five nullable strings followed by a string list. The secondary
 * constructor reads in the exact order writeToParcel writes, so a change to one must be made in
 * the other at the same position.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProgramResponseModel(
    @SerializedName("endDate")
    val endDate: String? = null,
    @SerializedName("programId")
    private val programId: String? = null,
    @SerializedName("programSMRId")
    private val programSmrId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("weeks")
    val weeks: List<String>? = null
) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(endDate)
        parcel.writeString(programId)
        parcel.writeString(programSmrId)
        parcel.writeString(title)
        parcel.writeString(startTime)
        parcel.writeStringList(weeks)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<ProgramResponseModel> {
        override fun createFromParcel(parcel: Parcel): ProgramResponseModel {
            return ProgramResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<ProgramResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
