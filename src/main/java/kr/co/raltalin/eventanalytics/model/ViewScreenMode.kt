package kr.co.raltalin.eventanalytics.model

/** 재생 화면 모드 (plsm); the event's default "PO" is portrait */
enum class ViewScreenMode(val value: String) {
    PORTRAIT("PO"),
    LANDSCAPE("LA");

    override fun toString(): String = value
}
