/*
 * Holds notification config lists read by Gson; both default to null, so an absent JSON key leaves
 * null.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigNotificationModel(
    @SerializedName("categories")
    val categories: List<NotificationCategoryModel>? = null,
    @SerializedName("topicIcons")
    val topicIcons: List<TopicIconModel>? = null
) : Parcelable, JsonPrintable {
    /**
     * Replaces the generated data-class toString with toJson output.
     */
    override fun toString(): String = toJson(this)
}
