/*
 * Wraps the server's answer to device setup: a status code, a timestamp, a description and the
 * device record in data. Gson fills it from JSON, and it moves between components as a Parcelable
 * in which status, timestamp and data each get a 1 or 0 presence flag while desc is written as a
 * plain string. The nested DeviceInfoResponse writes its own fields inline, so its reader must run
 * at exactly that point.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeviceSetupResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("timestamp")
    val timestamp: Long? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("data")
    val data: DeviceInfoResponse? = null
) : Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<DeviceSetupResponse> {
        /**
         * For status = 200, timestamp = null and no data, the reads see 1, 200, then 0, then the
         * desc string, then 0.
         */
        override fun createFromParcel(parcel: Parcel): DeviceSetupResponse {
            return DeviceSetupResponse(
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        src.readInt()
                    }
                },
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        src.readLong()
                    }
                },
                parcel.readString(),
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        DeviceInfoResponse.CREATOR.createFromParcel(src)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<DeviceSetupResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = toJson()


    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.apply {
            status?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            timestamp?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)

            writeString(desc)

            data?.let {
                writeInt(1)
                it.writeToParcel(this, flag)
            } ?: writeInt(0)
        }
    }
}
