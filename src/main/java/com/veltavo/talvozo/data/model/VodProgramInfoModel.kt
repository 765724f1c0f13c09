/*
 * Holds six optional strings of a program record decoded by Gson, two of them private, and moves
 * them through a Parcel as six strings. The Parcel constructor and writeToParcel must keep the
 * same order: programId, programTitle, corporator, section, programCd, fullProgramId.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VodProgramInfoModel(
    @SerializedName("programid") val programId: String? = null,
    @SerializedName("programtitle") val programTitle: String? = null,
    @SerializedName("corporator") val corporator: String? = null,
    @SerializedName("section") val section: String? = null,
    @SerializedName("programcd") private val programCd: String? = null,
    @SerializedName("fullprogramid") private val fullProgramId: String? = null,
) : Parcelable, JsonPrintable {
    /**
     * Arguments bind by position, so each readString fills the parameter at the same position.
     * Swapping two writes would silently swap values, since all six are strings and no type check
     * catches it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun toString(): String {
        return toJson()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(programId)
        dest.writeString(programTitle)
        dest.writeString(corporator)
        dest.writeString(section)
        dest.writeString(programCd)
        dest.writeString(fullProgramId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodProgramInfoModel> = object : Parcelable.Creator<VodProgramInfoModel> {
            override fun createFromParcel(parcel: Parcel): VodProgramInfoModel {
                return VodProgramInfoModel(parcel)
            }

            override fun newArray(size: Int): Array<VodProgramInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
