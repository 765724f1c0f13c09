package kr.co.raltalin.eventanalytics.model

/** 장치 타입 (dt); an event's dt starts as ETC and is set to "T" (tablet) or "S" when it is built. */
enum class DeviceType(val value: String) {
    ETC("E");

    override fun toString(): String = value
}
