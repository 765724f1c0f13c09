package app.golf.player

import com.veltavo.talvozo.data.model.QualityItem

/** Told of the quality row the user picks in the quality list. */
typealias PlayerStatusListener = (QualityItem) -> Unit
