/*
 * Carries five optional strings taken from JSON keys and parcels them as plain strings in
 * declaration order. It relies on Parcel's own handling of null strings instead of the int
 * presence flags used for nested objects.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveProgramInfoModel(
    @SerializedName("channelid") private val channelId: String? = null,
    @SerializedName("programid") private val programId: String? = null,
    @SerializedName("programtitle") val programTitle: String? = null,
    @SerializedName("section") private val section: String? = null,
    @SerializedName("corporator") val corporator: String? = null
) : Parcelable, JsonPrintable {
    /**
     * These writeString calls must stay in the same order as the readString arguments in
     * createFromParcel, because nothing in the parcel labels which string is which.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(programId)
        parcel.writeString(programTitle)
        parcel.writeString(section)
        parcel.writeString(corporator)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<LiveProgramInfoModel> {
        /**
         * Reads the five strings positionally, so the first one read becomes channelId and the
         * last becomes corporator.
         */
        override fun createFromParcel(parcel: Parcel): LiveProgramInfoModel {
            return LiveProgramInfoModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveProgramInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
