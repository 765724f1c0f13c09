/*
 * Carries one ad slot description that Gson fills from the JSON keys link, customkeyword, adtype,
 * ad_repeat and site, and lets it pass between Android components as a Parcelable. All five fields
 * are nullable strings, written and read in one fixed order, and toString returns the result of
 * toJson.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdRollModel(
    @SerializedName("link") val link: String? = null,
    @SerializedName("customkeyword") val customKeyword: String? = null,
    @SerializedName("adtype") val adType: String? = null,
    @SerializedName("ad_repeat") val adRepeat: String? = null,
    @SerializedName("site") val site: String? = null
) : Parcelable, JsonPrintable {
    /**
     * Reads the strings in exactly the order writeToParcel writes them, so reordering either side
     * silently moves values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
        parcel.writeString(customKeyword)
        parcel.writeString(adType)
        parcel.writeString(adRepeat)
        parcel.writeString(site)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdRollModel> {
        override fun createFromParcel(parcel: Parcel): AdRollModel {
            return AdRollModel(parcel)
        }

        override fun newArray(size: Int): Array<AdRollModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return this.toJson()
    }
}
