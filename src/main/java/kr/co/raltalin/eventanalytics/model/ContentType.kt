/*
 * Ties each content category to a short string code, so that toString writes the code and
 * fromValue turns a code back into its constant.
 */
package kr.co.raltalin.eventanalytics.model

/**
 * 컨텐츠 타입
 */
enum class ContentType(val value: String) {
    // 영상 컨텐츠
    LIVE("L"),
    VOD("V"),
    CLIP("C"),
    SHORTS("S"),
    UCC("U"),
    PODCAST("P"),
    PHOTO("PH"),
    PROGRAM("PR"),
    CHARACTER("CH"),
    // 문자 컨텐츠
    ARTICLE("AR"),
    BOARD("BW"),
    POST("PO"),
    // 이벤트 컨텐츠
    LINK("LK"),       // url 이동
    LIST("LS"),
    BADGE("BG"),
    ETC("E");

    override fun toString(): String {
        return this.value
    }

    companion object {
        fun fromValue(value: String): ContentType? {
            // Each code appears once, so at most one constant matches, and the match is exact and
            // case-sensitive: "PH" gives PHOTO, but "ph" or any unlisted code gives null.
            return values().firstOrNull { it.value == value }
        }
    }
}
