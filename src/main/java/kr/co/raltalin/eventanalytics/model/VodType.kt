package kr.co.raltalin.eventanalytics.model

/** VOD 이용 타입 (vty) */
enum class VodType(val value: String) {
    CHARGE("CHARGE");

    override fun toString(): String = value
}
