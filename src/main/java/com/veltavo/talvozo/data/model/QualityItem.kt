/*
 * Holds one selectable quality option: a Quality, its media and display text, and a selection
 * flag. toString puts the three string fields in single quotes.
 */
package com.veltavo.talvozo.data.model

import com.veltavo.talvozo.data.repository.Quality

data class QualityItem(
    val quality: Quality,
    val mediaName: String,
    val qualityText: String,
    val mediaRscUse: String,
    val isSelected: Boolean = false
) {
    override fun toString(): String {
        return "QualityItem(quality=$quality, mediaName='$mediaName', qualityText='$qualityText', " +
                "mediaRscUse='$mediaRscUse', isSelected=$isSelected)"
    }
}
