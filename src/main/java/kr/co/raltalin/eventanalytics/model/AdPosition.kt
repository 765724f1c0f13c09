/*
 * toString returns value, which equals each constant's own name.
 */
package kr.co.raltalin.eventanalytics.model

/** 광고 위치 (adp) */
enum class AdPosition(val value: String) {
    PREROLL("PREROLL"),
    PREPLUS("PREPLUS");

    override fun toString(): String = value
}
