/*
 * Carries one media source entry: Gson binds each JSON key to a property through @SerializedName,
 * and Parcelable lets the same values pass between Android components. The Parcel constructor
 * reads values back purely by position, in the exact order writeToParcel writes them. Adding,
 * removing or reordering a property therefore means changing both methods in step, or every later
 * field is read from the wrong slot. Most string fields are private; only mediaRscUse, mediaName
 * and quality are readable outside.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MediaSourceItemModel(
    @SerializedName("default") private val defaultYn: String? = null,
    @SerializedName("mediarscuse") val mediaRscUse: String? = null,
    @SerializedName("medianame") val mediaName: String? = null,
    @SerializedName("quality") val quality: String? = null,
    @SerializedName("payment_text") private val paymentText: String? = null,
    @SerializedName("mediaurl") private val mediaUrl: String? = null,
    @SerializedName("filename") private val filename: String? = null,
    @SerializedName("billing_url") private val billingUrl: String? = null,
    @SerializedName("ad_skip_billing_url") private val adSkipBillingUrl: String? = null,
    @SerializedName("start_log_url") private val startLogUrl: String? = null,
    @SerializedName("required_login") private val requiredLogin: String? = null,
    @SerializedName("required_payment") private val requiredPayment: String? = null,
    @SerializedName("stream_amount") private val streamAmount: String? = null,
    @SerializedName("download_amount") private val downloadAmount: String? = null,
    @SerializedName("download") private val download: Boolean? = null,
    @SerializedName("mediarscid") private val mediaRscId: String? = null,
    @SerializedName("bill_yn") private val billYn: String? = null
) : Parcelable, JsonPrintable {
    /**
     * Arguments map to properties by position: fourteen strings, then the download flag rebuilt
     * from the one or two ints written for it, then mediaRscId and billYn.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultYn)
        parcel.writeString(mediaRscUse)
        parcel.writeString(mediaName)
        parcel.writeString(quality)
        parcel.writeString(paymentText)
        parcel.writeString(mediaUrl)
        parcel.writeString(filename)
        parcel.writeString(billingUrl)
        parcel.writeString(adSkipBillingUrl)
        parcel.writeString(startLogUrl)
        parcel.writeString(requiredLogin)
        parcel.writeString(requiredPayment)
        parcel.writeString(streamAmount)
        parcel.writeString(downloadAmount)
        // A leading int marks whether a value follows: null writes 0, true writes 1 then 1, and
        // false writes 1 then 0. The constructor reads the second int only when the first is
        // non-zero, so both sides stay aligned.
        if (download == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (download) 1 else 0)
        }
        parcel.writeString(mediaRscId)
        parcel.writeString(billYn)
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Uses the JSON form from JsonPrintable's toJson instead of the data-class default text.
     */
    override fun toString(): String = toJson()

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable mechanism looks up when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<MediaSourceItemModel> {
        override fun createFromParcel(parcel: Parcel): MediaSourceItemModel = MediaSourceItemModel(parcel)
        // Returns an array of the requested size filled with nulls, as the Creator contract
        // expects.
        override fun newArray(size: Int): Array<MediaSourceItemModel?> = arrayOfNulls(size)
    }
}
