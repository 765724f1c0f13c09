package kr.co.raltalin.eventanalytics.model

/** 모듈 사용자 액션 (mda) */
enum class Action(val value: String) {
    CLICK("CLICK");

    override fun toString(): String = value
}
