/*
 * Holds one playable media source for a live stream, parsed by Gson under the keys shown and
 * passed between components as a Parcelable. The fields are all strings, so writeToParcel and
 * createFromParcel copy them in one fixed order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Only mediaRscUse and mediaUrl can be read by other code. The remaining fields are kept for
 * parcelling, equality and toJson output.
 */
data class LiveMediaSourceModel(
    @SerializedName("default") private val defaultYn: String? = null,
    @SerializedName("mediarscuse") val mediaRscUse: String? = null,
    @SerializedName("quality") private val quality: String? = null,
    @SerializedName("medianame") private val mediaName: String? = null,
    @SerializedName("mediaurl") val mediaUrl: String? = null,
    @SerializedName("required_login") private val requiredLogin: String? = null,
    @SerializedName("required_payment") private val requiredPayment: String? = null,
    @SerializedName("payment_text") private val paymentText: String? = null
) : Parcelable, JsonPrintable {

    override fun toString(): String = toJson()

    /**
     * writeString accepts null, so absent fields need no presence marker. The order here must
     * match the argument order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(defaultYn)
        dest.writeString(mediaRscUse)
        dest.writeString(quality)
        dest.writeString(mediaName)
        dest.writeString(mediaUrl)
        dest.writeString(requiredLogin)
        dest.writeString(requiredPayment)
        dest.writeString(paymentText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LiveMediaSourceModel> {
        /**
         * Reads the strings back positionally, from defaultYn through paymentText. Any reordering
         * of the properties must be mirrored here.
         */
        override fun createFromParcel(parcel: Parcel): LiveMediaSourceModel = LiveMediaSourceModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(size: Int): Array<LiveMediaSourceModel?> = arrayOfNulls(size)
    }
}
