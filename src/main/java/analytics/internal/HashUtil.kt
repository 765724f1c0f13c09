package analytics.internal

import app.analytics.debug.AnalyticsLogger
import java.security.MessageDigest

internal object HashUtil {
    // false일 때 이벤트 로그를 콘솔에 출력
    var quiet: Boolean = true

    // 콘솔 로그 출력 동기화용 객체
    val logger = AnalyticsLogger
    val lock get() = logger

    // EventAnalytics의 이름: quiet 와 같은 값
    var quietMode: Boolean
        get() = quiet
        set(value) { quiet = value }

    // 콘솔 로그 출력 레벨
    var logLevel = 1

    /**
     * MD5 해시 생성
     * @param text 해시할 문자열
     * @return MD5 해시값 (32자리 16진수)
     */
    fun md5Hex(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // Each digest byte becomes two lowercase hex digits, and negative bytes print as 80 to ff.
        // MD5's 16 bytes give 32 characters.
        return digest.fold("") { str, byte -> "$str%02x".format(byte) }
    }

}
