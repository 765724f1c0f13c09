package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

/**
 * 컴팩트뷰 상태 정보 구조
 *
 * @property mode: 화면 발행 사유
 * @property screenMode: 화면 전환 사유
 * @property quality: 품질
 * @property continueViewing: 이어보기 여부
 */
class CompactViewStatusModel(
    mode: ViewMode = ViewMode.NORMAL,
    screenMode: ViewScreenMode = ViewScreenMode.PORTRAIT,
    quality: ViewQuality,
    continueViewing: Boolean
) : ModelProtocol {
    var mode: ViewMode = mode
        set(value) { field = value }
    var screenMode: ViewScreenMode = screenMode
        set(value) { field = value }
    var quality: ViewQuality = quality
        set(value) { field = value }
    var continueViewing: Boolean = continueViewing
        set(value) { field = value }

    /**
     * Logs each field's short code (value), not the enum constant name.
     */
    override fun print() {
        AnalyticsLogger.logWithCallerIfNotNull("CompactViewStatusModel.mode: ${this.mode.value}")
        AnalyticsLogger.logWithCallerIfNotNull("CompactViewStatusModel.screenMode: ${this.screenMode.value}")
        AnalyticsLogger.logWithCallerIfNotNull("CompactViewStatusModel.quality: ${quality.value}")
        AnalyticsLogger.logWithCallerIfNotNull("CompactViewStatusModel.continueViewing: $continueViewing")
    }

    /**
     * 모델 유효성 검사
     *
     * @return 모델 검사 성공 (true) 또는 실패 (false)
     */
    override fun validate(): Boolean {
        // Returns true for every state; no field is checked, and all four are non-null.
        return true
    }
}
