package kr.co.raltalin.eventanalytics.model

/** 클릭 타입 (clkt); the event's default "NC" is a normal click */
enum class ClickType(val value: String) {
    NORMAL("NC"),
    LOGIN("LC"),
    SIGNUP("SC");

    override fun toString(): String = value
}
