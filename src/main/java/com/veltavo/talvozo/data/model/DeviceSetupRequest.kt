/*
 * Carries the token, the isInit flag and the platform details sent for device setup. Gson
 * serializes it and it moves as a Parcelable; every field is non-null, so no presence flags are
 * written.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeviceSetupRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("isInit")
    val isInit: Boolean,
    @SerializedName("platform")
    val platform: PlatformInfo
) : Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<DeviceSetupRequest> {
        override fun createFromParcel(parcel: Parcel): DeviceSetupRequest {
            return DeviceSetupRequest(
                parcel.readString()!!,
                parcel.readInt() != 0,
                PlatformInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DeviceSetupRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = toJson()

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(token)
        dest.writeInt(if (isInit) 1 else 0)
        platform.writeToParcel(dest, flag)
    }
}
