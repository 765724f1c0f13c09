package kr.co.raltalin.eventanalytics.model

/** 플레이어 타입: an ALLVOD player sends its events under Service.ALLVOD. */
enum class PlayerType {
    COMMON,
    ALLVOD
}
