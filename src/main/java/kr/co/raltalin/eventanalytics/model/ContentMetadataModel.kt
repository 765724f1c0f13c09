package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

/**
 * 컨텐츠 메타데이터 정보 구조
 *
 * @property id: 컨텐츠 ID
 * @property title: 컨텐츠 제목
 * @property division: 컨텐츠 화차
 * @property number: 컨텐츠 차수
 * @property type: 컨텐츠 타입
 */
class ContentMetadataModel(
    id: String?,
    title: String?,
    type: ContentType
) : ModelProtocol {
    var id: String? = id
        set(value) { field = value }
    var title: String? = title
        set(value) { field = value }
    /**
     * Defaults to 0 and is not checked by validate.
     */
    var number: Int = 0
        set(value) { field = value }
    var division: String? = ""
        set(value) { field = value }
    var type: ContentType = type
        set(value) { field = value }

    override fun print() {
        AnalyticsLogger.logWithCallerIfNotNull("ContentMetadataModel.id: ${this.id.orEmpty()}")
        AnalyticsLogger.logWithCallerIfNotNull("ContentMetadataModel.title: ${this.title.orEmpty()}")
        AnalyticsLogger.logWithCallerIfNotNull("ContentMetadataModel.number: ${this.number}")
        // Unlike id and title, division is logged as-is, so a null prints as "null".
        AnalyticsLogger.logWithCallerIfNotNull("ContentMetadataModel.division: ${this.division}")
        AnalyticsLogger.logWithCallerIfNotNull("ContentMetadataModel.type: ${this.type}")
    }

    /**
     * 모델 유효성 검사
     *
     * @return 모델 검사 성공 (true) 또는 실패 (false)
     */
    override fun validate(): Boolean {
        // Checks run in order id, title, type; only the first failing field is logged before
        // returning false.
        if (this.id.isNullOrEmpty()) {
            AnalyticsLogger.logCaller("empty content id")
            return false
        }
        if (this.title.isNullOrEmpty()) {
            AnalyticsLogger.logCaller("empty content title")
            return false
        }
        if (this.type.value.isEmpty()) {
            AnalyticsLogger.logCaller("empty content type")
            return false
        }
        return true
    }
}
