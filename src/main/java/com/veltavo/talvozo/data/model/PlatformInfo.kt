/*
 * Groups an OsInfo and an AppInfo under the JSON keys os and app, and parcels them by letting each
 * nested object write itself inline, with no length or marker between them.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlatformInfo(
    @SerializedName("os")
    private val os: OsInfo,
    @SerializedName("app")
    private val app: AppInfo
) : Parcelable, JsonPrintable {
    constructor(parcel: Parcel) : this(
        OsInfo.createFromParcel(parcel),
        AppInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        os.writeToParcel(parcel, flags)
        app.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<PlatformInfo> {
        override fun createFromParcel(parcel: Parcel): PlatformInfo {
            return PlatformInfo(parcel)
        }

        override fun newArray(size: Int): Array<PlatformInfo?> {
            return arrayOfNulls(size)
        }
    }
}
