/*
 * Carries three nullable strings under the keys appStarted, appForegrounded and menuIndicator,
 * printed as Gson JSON by toString and written to a Parcel in a fixed field order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JavascriptModel(@SerializedName("appStarted") val appStarted: String? = "",
                           @SerializedName("appForegrounded") val appForegrounded: String? = "",
                           @SerializedName("menuIndicator") val menuIndicator: String? = ""): Parcelable, JsonPrintable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gson leaves out null properties by default, so a field set to null is absent from this
     * string rather than printed as null.
     */
    override fun toString(): String {
        return toJson()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appStarted)
        dest.writeString(appForegrounded)
        dest.writeString(menuIndicator)
    }

    companion object CREATOR : Parcelable.Creator<JavascriptModel> {
        override fun createFromParcel(parcel: Parcel): JavascriptModel {
            // Reads follow writeToParcel's order, and a null written there comes back as null.
            return JavascriptModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<JavascriptModel?> {
            return arrayOfNulls(size)
        }
    }

}
