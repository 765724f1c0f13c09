/*
 * Wraps the version string that Gson reads from the version key, and carries it through a Parcel
 * as a single string.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName(value = "version") private val version: String
) : Parcelable, JsonPrintable {
    override fun toString(): String {
        return toJson(this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = Creator()
    }

    class Creator : Parcelable.Creator<AppInfo> {
        /**
         * The non-null assertion throws if this position holds a null string. writeToParcel writes
         * the non-null version, so a round trip through this class succeeds.
         */
        override fun createFromParcel(parcel: Parcel) = AppInfo(
            version = parcel.readString()!!
        )
        override fun newArray(size: Int) = arrayOfNulls<AppInfo>(size)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
    }
}
