/*
 * Stores the platform, platform_name and info_yn values as private properties, so other code sees
 * them only through the JSON toString, equality or a Parcel round trip.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Defaults are null, unlike the empty strings in the other models, so a field left unset is
 * omitted from toJson's output.
 */
data class JoinInfoModel(@SerializedName("platform") private val platform: String? = null,
                         @SerializedName("platform_name") private val platformName: String? = null,
                         @SerializedName("info_yn") private val infoYn: String? = null): Parcelable, JsonPrintable {
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(platform)
        dest.writeString(platformName)
        dest.writeString(infoYn)
    }

    companion object CREATOR : Parcelable.Creator<JoinInfoModel> {
        /**
         * Must read in the order writeToParcel writes: platform, platformName, infoYn.
         */
        override fun createFromParcel(parcel: Parcel): JoinInfoModel {
            return JoinInfoModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<JoinInfoModel?> {
            return arrayOfNulls(size)
        }
    }

}
