package kr.co.raltalin.eventanalytics.model

/** 광고 타입 (adt) */
enum class AdType(val value: String) {
    SBS("SBS");

    override fun toString(): String = value
}
