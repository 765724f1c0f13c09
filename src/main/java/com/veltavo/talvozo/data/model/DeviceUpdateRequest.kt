/*
 * Carries a device's notification flag, service settings, push token and platform details, named
 * for JSON through Gson and passed between Android components as a Parcelable. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them: notification,
 * service, token, platform. Each nullable non-string value is preceded by an int presence flag.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeviceUpdateRequest(
    @SerializedName("isUseNotification")
    var isUseNotification: Boolean? = null,

    @SerializedName("service")
    var service: ServiceSettings? = null,

    @SerializedName("token")
    var token: String? = null,

    @SerializedName("platform")
    var platform: PlatformInfo? = null,
) : Parcelable, JsonPrintable
{
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ServiceSettings.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() != 0) PlatformInfo.CREATOR.createFromParcel(parcel) else null
    )

    // A null Boolean writes only 0, false writes 1 then 0, and true writes 1 then 1; the
    // constructor reads these back as a presence flag followed by a value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isUseNotification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isUseNotification == true) 1 else 0)
        }
        if (service == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested settings are written inline between their flag and the token, so
            // ServiceSettings.CREATOR must consume exactly what this call writes or every later
            // field shifts.
            service?.writeToParcel(parcel , flags)
        }
        parcel.writeString(token)
        if (platform == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            platform?.writeToParcel(parcel , flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return this.toJson()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceUpdateRequest> {
            override fun createFromParcel(parcel: Parcel): DeviceUpdateRequest {
                return DeviceUpdateRequest(parcel)
            }

            override fun newArray(size: Int): Array<DeviceUpdateRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
