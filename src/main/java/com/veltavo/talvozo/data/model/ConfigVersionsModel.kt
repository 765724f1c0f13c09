/*
 * Pairs per-platform version info for Android and iOS from config JSON; either side stays null
 * when its key is absent.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigVersionsModel(
    @SerializedName("android")
    val android: VersionModel? = null,
    @SerializedName("ios")
    val ios: VersionModel? = null
) : Parcelable, JsonPrintable {
    override fun toString(): String = toJson(this)
}
