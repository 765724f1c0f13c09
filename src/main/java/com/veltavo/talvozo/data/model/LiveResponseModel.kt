/*
 * Wraps a single optional onair object so that a LiveModel, or its absence, can be parcelled as
 * one unit.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveResponseModel(
    @SerializedName("onair") val onair: LiveModel? = null
) : Parcelable, JsonPrintable {
    /**
     * Writes 0 for a missing onair; otherwise writes 1 followed by all of LiveModel's own flagged
     * slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (onair == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            onair.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<LiveResponseModel> {
        /**
         * Reads one flag and builds a LiveModel only when it is nonzero, so a response parcelled
         * without onair comes back with onair null.
         */
        override fun createFromParcel(parcel: Parcel): LiveResponseModel {
            return LiveResponseModel(
                if (parcel.readInt() == 0)
                    null
                else
                    LiveModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LiveResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
