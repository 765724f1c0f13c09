package kr.co.raltalin.eventanalytics.model

/**
 * 사용자 클릭 정보 구조
 *
 * @property clickType: 클릭 타입
 * @property screenName: 화면 이름
 * @property parameter: 클릭 파라미터
 */
data class ClickUserModel(
    val clickType: ClickType,
    val screenName: String? = "",
    val parameter: ParameterModel? = null
)
