/*
 * Groups pattern-string lists from a policy config, each filled by Gson from the JSON key named in
 * its annotation. Every list defaults to null, so callers must tell an absent key apart from an
 * empty list. The class is parcelable and prints through toJson instead of the data-class
 * toString.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigPolicyModel(
    @SerializedName("adBannerPatterns")
    val adBannerPatterns: List<String>? = null,
    @SerializedName("blacklistPatterns")
    val blacklistPatterns: List<String>? = null,
    @SerializedName("directPatterns")
    val directPatterns: List<String>? = null,
    @SerializedName("allowedPatterns")
    val allowedPatterns: List<String>? = null,
    @SerializedName("liveUrlPatterns")
    val liveUrlPatterns: List<String>? = null,
    @SerializedName("eventLiveUrlPatterns")
    val eventLiveUrlPatterns: List<String>? = null,
    @SerializedName("programTemplateVodUrlPatterns")
    val programTemplateVodUrlPatterns: List<String>? = null,
    @SerializedName("vodUrlPatterns")
    val vodUrlPatterns: List<String>? = null,
    @SerializedName("programTemplateClipUrlPatterns")
    val programTemplateClipUrlPatterns: List<String>? = null,
    @SerializedName("clipUrlPatterns")
    val clipUrlPatterns: List<String>? = null,
    @SerializedName("uccUrlPatterns")
    val uccUrlPatterns: List<String>? = null,
    @SerializedName("shortsUrlPatterns")
    val shortsUrlPatterns: List<String>? = null,
    @SerializedName("subToolBarHiddenPatterns")
    val subToolBarHiddenPatterns: List<String>? = null
) : Parcelable, JsonPrintable {
    override fun toString(): String = toJson(this)
}
