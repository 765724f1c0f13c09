package kr.co.raltalin.eventanalytics.model

/**
 * Each constant carries a short wire code in value. toString returns that code, so string
 * templates emit "SV" rather than "SCREENVIEW".
 */
enum class EventName(val value: String) {
    SENGAGEMENT("SEN"),     // A : 서비스 참여
    PENGAGEMENT("PEN"),     // A : 페이지 참여
    LOGINCOMPLETION("LIC"), // A : 로그인 완료
    SIGNUPCOMPLETION("SUC"),// A : 회원가입 완료
    SCREENVIEW("SV"),       // P : 앱화면
    SELECTCONTENT("SLC"),   // P : 콘텐츠 선택
    CONTENTVIEW("CV"),      // P : 콘텐츠 재생
    CONTENTVIEWSTATUS("CVS"),     // P : 콘텐츠 재생 상태
    CONTENTVIEWCOMPLETE("CVC"),   // P : 콘텐츠 재생 완료
    ADVIEW("ADV"),          // P : 영상 광고 재생
    ENGAGEMENT("EN"),       // P : 서비스 참여하기
    SELECTMENU("SLM"),      // P : 메뉴 선택
    CLICK("CLK"),           // P : 클릭
    SIGNUP("SU"),           // P : 회원가입
    WITHDRAWAL("WD"),       // P : 회원탈퇴
    LOGIN("LI"),            // P : 로그인
    PURCHASE("PU"),         // P : 구매
    INTERSTITIAL("IAD"),    // P : 전면광고
    SEARCH("SR"),           // P : 검색
    RECEIVEPUSH("RP"),         // P : 푸시 수신
    SELECTEPUSH("SP"),         // P : 푸시 선택
    CUSTOM("CUSTOM");       // C : 커스텀

    /**
     * Groups every event into A, P or C. The when has no else, so a new constant will not compile
     * until it is listed here.
     */
    val type: String
        get() = when (this) {
            SENGAGEMENT,
            PENGAGEMENT,
            LOGINCOMPLETION,
            SIGNUPCOMPLETION -> {
                "A"
            }

            SCREENVIEW,
            SELECTCONTENT,
            CONTENTVIEW,
            CONTENTVIEWSTATUS,
            CONTENTVIEWCOMPLETE,
            ADVIEW,
            ENGAGEMENT,
            SELECTMENU,
            CLICK,
            SIGNUP,
            WITHDRAWAL,
            LOGIN,
            PURCHASE,
            INTERSTITIAL,
            SEARCH,
            RECEIVEPUSH,
            SELECTEPUSH-> {
                "P"
            }

            CUSTOM -> {
                "C"
            }
        }

    /**
     * Korean display label. It matches the trailing comment on each constant.
     */
    val userFriendlyName: String get() {
        return when (this) {
            SENGAGEMENT -> "서비스 참여"
            PENGAGEMENT -> "페이지 참여"
            LOGINCOMPLETION -> "로그인 완료"
            SIGNUPCOMPLETION -> "회원가입 완료"

            SCREENVIEW -> "앱화면"
            SELECTCONTENT -> "콘텐츠 선택"
            CONTENTVIEW -> "콘텐츠 재생"
            CONTENTVIEWSTATUS -> "콘텐츠 재생 상태"
            CONTENTVIEWCOMPLETE -> "콘텐츠 재생 완료"
            ADVIEW -> "영상 광고 재생"
            ENGAGEMENT -> "서비스 참여하기"
            SELECTMENU -> "메뉴 선택"
            CLICK -> "클릭"
            SIGNUP -> "회원가입"
            WITHDRAWAL -> "회원탈퇴"
            LOGIN -> "로그인"
            PURCHASE -> "구매"
            INTERSTITIAL -> "전면광고"
            SEARCH -> "검색"
            RECEIVEPUSH -> "푸시 수신"
            SELECTEPUSH -> "푸시 선택"
            CUSTOM -> "커스텀"
            else -> ""
        }
    }

    override fun toString(): String {
        return value.toString()
    }

    companion object {
        /**
         * Reverse lookup from wire code by linear scan. Matching is exact and case-sensitive, so
         * "sv" returns null rather than SCREENVIEW.
         */
        fun fromValue(value: String): EventName? {
            for (enumValue in EventName.values()) {
                if (enumValue.value == value) {
                    return enumValue
                }
            }
            return null // Handle cases where the value doesn't match any enum constant
        }
    }
}
