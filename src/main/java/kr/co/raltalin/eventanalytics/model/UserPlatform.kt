/*
 * Maps each sign-up platform to a one-letter code and converts codes back to constants.
 */
package kr.co.raltalin.eventanalytics.model

enum class UserPlatform(val value : String) {
    SBS("S"),
    EMAIL("E"),
    NAVER("N"),
    KAKAO("K"),
    FACEBOOK("F"),
    GOOGLE("G"),
    APPLE("A"),
    TWITTER("X"),
    UNKNOWN("");

    companion object {
        fun platformToEnum(platform : String) : UserPlatform  {
            // Matching is exact and case-sensitive, so "k" or any unlisted code falls to UNKNOWN.
            return when (platform) {
                SBS.value -> { SBS }
                EMAIL.value -> { EMAIL }
                NAVER.value -> { NAVER }
                KAKAO.value -> { KAKAO }
                FACEBOOK.value -> { FACEBOOK }
                GOOGLE.value -> { GOOGLE }
                APPLE.value -> { APPLE }
                TWITTER.value -> { TWITTER }
                else -> { UNKNOWN }
            }
        }
    }

    /**
     * String templates therefore emit the code, e.g. "K" for KAKAO, while name still gives
     * "KAKAO".
     */
    override fun toString(): String {
        return value
    }

}
