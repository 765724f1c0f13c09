package kr.co.raltalin.eventanalytics.model

/**
 * 인게이지먼트 타입 구조
 */
enum class EngagementType(val value: String) {
    // 게시물 컨텐츠
    BOARD("BW"),              // 게시판 게시물 작성
    COMMENT("MW"),            // 게시판 게시물 댓글, 대댓글
    CHAT("CW"),               // Live 채팅
    PROGRAMSHARE("PS"),       // 프로그램 공유
    CONTENTSHARE("CS"),       // 콘텐츠 공유
    PROGRAMLIKE("PL"),        // 프로그램 좋아요
    PROGRAMLIKECANCEL("PLC"), // 프로그램 좋아요 취소
    CONTENTLIKE("CL"),        // 콘텐츠 좋아요
    CONTENTLIKECANCEL("CLC"), // 콘텐츠 좋아요 취소
    PROGRAMSUBSCRIPTION("PSU"),   // 프로그램 구독
    PROGRAMUNSUBSCRIPTION("PUSU"),// 프로그램 구독 해지
    CONTENTSUBSCRIPTION("CSU"),   // 콘텐츠 구독
    CONTENTUNSUBSCRIPTION("CUSU"),// 콘텐츠 구독 해지
    CONTENTBOOKMARK("CB"),        // 콘텐츠 북마크
    CONTENTBOOKMARKCANCEL("CBC"), // 콘텐츠 북마크 취소
    // 프로그램(미디어) 컨텐츠
    CHATPARTICIPATION("CP"),   // 채팅 참여
    VOTE("VP"),                // 투표
    EVENT("EP"),               // 이벤트
    APPLICATION("AP"),         // 응모
    // 기타 컨텐츠
    BADGE("BG"),
    ETC("E");

    /**
     * String templates emit the code ("PLC"), not the constant name.
     */
    override fun toString(): String {
        return this.value
    }

    companion object {
        /**
         * Matching is by whole-string equality, so "PL" never matches PROGRAMLIKECANCEL ("PLC").
         * An unknown or differently cased code returns null. BADGE and ETC reuse ContentType's
         * codes, so a code alone does not tell the two enums apart.
         */
        fun fromValue(value: String): EngagementType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
