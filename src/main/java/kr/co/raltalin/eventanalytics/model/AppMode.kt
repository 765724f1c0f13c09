/*
 * The only mode's toString returns value, the text NORMAL.
 */
package kr.co.raltalin.eventanalytics.model

/** 앱 모드 (amd) */
enum class AppMode(val value: String) {
    NORMAL("NORMAL");

    override fun toString(): String = value
}
