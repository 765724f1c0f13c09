/*
 * Playback modes whose toString gives a two-letter code, not the name.
 */
package kr.co.raltalin.eventanalytics.model

/** 재생 모드 (plm) */
enum class ViewMode(val value: String) {
    NORMAL("NO"),
    PREVIEW("PR"),
    TIMEMACHINE("TM");

    override fun toString(): String = value
}
