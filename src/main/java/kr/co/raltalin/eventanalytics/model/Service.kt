/*
 * Service ids whose toString returns value, equal to each name.
 */
package kr.co.raltalin.eventanalytics.model

/** 서비스 (sid) */
enum class Service(val value: String) {
    SBS("SBS"),
    GOLF("GOLF"),
    ALLVOD("ALLVOD");

    override fun toString(): String = value
}
