/*
 * Describes one registered device as the server returns it: its ids, the member number,
 * notification opt-in, service settings, the notification token with its update time, platform
 * details, and creation and update times. Gson fills it by JSON name, and it moves between
 * components as a Parcelable. Strings are written directly because Parcel strings carry null
 * themselves, while the nullable Boolean, the Long and the two nested objects each get a presence
 * flag first. writeToParcel and createFromParcel must list all eleven fields in the same order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeviceInfoResponse(
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("id")
    val id: String? = null,
    //디바이스 아이디
    @SerializedName("deviceId")
    val deviceId: String? = null,
    //회원번호
    @SerializedName("userNo")
    val userNo: String? = null,
    //푸시 알림 수신 유무
    @SerializedName("isUseNotification")
    val isUseNotification: Boolean? = null,
    @SerializedName("service")
    val service: ServiceSettings? = null,
    //단말기 notification token
    @SerializedName("token")
    val token: String? = null,
    //토큰 update 시간
    @SerializedName("tokenUpdatedAt")
    val tokenUpdatedAt: Long? = null,
    @SerializedName("platform")
    val platform: PlatformInfo? = null,
    //디바이스 등록 시간
    @SerializedName("createdAt")
    val createdAt: String? = null,
    //정보 update 시간
    @SerializedName("updatedAt")
    val updatedAt: String? = null
) : Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<DeviceInfoResponse> {
        /**
         * Reads the fields in write order, so a mismatch here shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): DeviceInfoResponse {
            return DeviceInfoResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        // The Boolean is stored as a second int: a flag of 1 followed by 0 gives
                        // false, and 1 followed by 1 gives true.
                        src.readInt() != 0
                    }
                },
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        ServiceSettings.CREATOR.createFromParcel(src)
                    }
                },
                parcel.readString(),
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        src.readLong()
                    }
                },
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        PlatformInfo.CREATOR.createFromParcel(src)
                    }
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeviceInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = toJson()

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.apply {
            writeString(_id)
            writeString(id)
            writeString(deviceId)
            writeString(userNo)
            // A null isUseNotification writes only 0, while false writes 1 then 0, which keeps
            // null distinct from false.
            isUseNotification?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            service?.let {
                writeInt(1)
                it.writeToParcel(this, flag)
            } ?: writeInt(0)
            writeString(token)

            // The flag is written as an int but the value as a long, matching readLong on the read
            // side.
            tokenUpdatedAt?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)

            platform?.let {
                writeInt(1)
                it.writeToParcel(this, flag)
            } ?: writeInt(0)

            writeString(createdAt)
            writeString(updatedAt)

        }
    }
}
