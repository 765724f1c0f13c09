/*
 * Holds player config read by Gson and parcelable for Android bundles; each field is null when its
 * key is absent.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigPlayerModel(
    @SerializedName("defaultQuality")
    val defaultQuality: DefaultQualityModel? = null,
    @SerializedName("liveTimeShiftChannels")
    val liveTimeShiftChannels: List<String>? = null,
    @SerializedName("multiLive")
    val multiLive: List<MultiLiveModel>? = null
) : Parcelable, JsonPrintable {
    /**
     * Replaces the generated data-class toString with toJson output.
     */
    override fun toString(): String = toJson(this)
}
