/*
 * Holds the global front settings that Gson reads by JSON field name, and passes them between
 * Android components as a Parcelable. Each nullable field is written as an int presence flag (1 or
 * 0), followed by its value only when the flag is 1. For example, front = null, a policy and
 * backgroundReloadThresholdSec = 30 are written as 0, 1, the policy's own data, 1, 30.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * front 글로벌 설정
 */
data class ConfigWebModel(
    @SerializedName("front")
    val front: ConfigFrontModel? = null,
    @SerializedName("policy")
    val policy: ConfigPolicyModel? = null,
    @SerializedName("backgroundReloadThresholdSec")
    val backgroundReloadThresholdSec: Int? = null
) : Parcelable, JsonPrintable {
    /**
     * Rebuilds the model by reading a flag before each field, where a flag of 0 yields null and
     * skips the value. The reads stay aligned only while writeToParcel keeps this exact order of
     * front, policy and threshold.
     */
    companion object CREATOR : Parcelable.Creator<ConfigWebModel> {
        override fun createFromParcel(parcel: Parcel): ConfigWebModel {
            return ConfigWebModel(
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        ConfigFrontModel.CREATOR.createFromParcel(src)
                    }
                },
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        // Gets the Parcelable creator of ConfigPolicyModel through
                        // kotlinx.parcelize instead of a named CREATOR field.
                        parcelableCreator<ConfigPolicyModel>().createFromParcel(src)
                    }
                },
                parcel.let { src ->
                    if (src.readInt() == 0) {
                        null
                    } else {
                        src.readInt()
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ConfigWebModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = toJson()

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.apply {
            front?.let {
                writeInt(1)
                it.writeToParcel(this, flag)
            } ?: writeInt(0)

            policy?.let {
                writeInt(1)
                it.writeToParcel(this, flag)
            } ?: writeInt(0)

            backgroundReloadThresholdSec?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }
}
