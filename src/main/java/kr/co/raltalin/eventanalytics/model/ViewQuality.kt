/*
 * Playback qualities whose toString returns value, equal to each name.
 */
package kr.co.raltalin.eventanalytics.model

/** 재생 화질 (plq) */
enum class ViewQuality(val value: String) {
    SD("SD"),
    HD("HD"),
    FHD("FHD");

    override fun toString(): String = value
}
