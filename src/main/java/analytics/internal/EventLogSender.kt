/*
 * Prints an event to the console and posts it as form-encoded JSON to a collector endpoint on
 * background threads. sendLog first prints the event via logToConsole under the shared
 * HashUtil.logger lock, filtered by HashUtil.quiet and logLevel. When debugMode is set, it then
 * queues an extra post to the debug endpoint with no callback, and finally it always queues the
 * main post carrying the caller's callback. submitAnalytics does the HTTP work and reports the
 * outcome on the worker thread, so sendLog returns before any network result is known.
 */
package analytics.internal

import app.analytics.debug.AnalyticsLogger
import app.analytics.CookieDefaults
import com.google.gson.Gson
import kr.co.raltalin.eventanalytics.model.EventModel
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 이벤트 로그 전송 관리
 */
internal object EventLogSender {
    // 디버그 모드 (외부에서 설정 가능)
    var debugMode: Boolean = false

    // 호출 측의 이름
    val instance get() = this

    /**
     * Alias taking the same arguments; all behaviour lives in sendLog.
     */
    fun send(eventModel: EventModel, callback: ((Boolean) -> Unit)?) = sendLog(eventModel, callback)

    /**
     * 이벤트 데이터 전송
     * @param eventModel 이벤트 모델
     * @param callback 전송 완료 콜백
     */
    fun sendLog(eventModel: EventModel, callback: ((Boolean) -> Unit)?) {
        // Holding the shared logger lock keeps one event's multi-line console block from
        // interleaving with another thread's. Nothing prints while HashUtil.quiet is true.
        synchronized(HashUtil.logger) {
            // 로그 출력 (레벨 3에서는 ADV, CV, CVS, CVC 이벤트만)
            if (!HashUtil.quiet && (HashUtil.logLevel != 3 ||
                        eventModel.ev == "ADV" ||
                        eventModel.ev == "CV" ||
                        eventModel.ev == "CVS" ||
                        eventModel.ev == "CVC")
            ) {
                logToConsole(eventModel)
            }
        }

        // 디버그 서버로 전송
        if (debugMode) {
            // Each call creates a fresh single-thread executor, so the debug post runs on its own
            // thread and its finishing order relative to the main post is not fixed.
            val debugExecutor: ExecutorService = Executors.newSingleThreadExecutor()
            debugExecutor.execute {
                submitAnalytics(
                    eventModel, null,
                    CookieDefaults.server("https://log-collector.example/events.debug")
                )
            }
            // shutdown lets the already queued post run to completion and then the thread exits;
            // nothing here waits for it.
            debugExecutor.shutdown()
        }

        // 실서버로 전송
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        // This post runs whatever debugMode is and is the only one given the caller's callback, so
        // the callback reflects the main endpoint alone.
        executor.execute {
            submitAnalytics(
                eventModel, callback,
                CookieDefaults.server("https://log-collector.example/events")
            )
        }
        executor.shutdown()
    }

    /**
     * Serializes the event with Gson, URL-encodes it and sends it as the single form field json,
     * so {"ev":"CV"} goes out as json=%7B%22ev%22%3A%22CV%22%7D. Every exit path reports through
     * completion, and a null completion simply skips the report.
     */
    fun submitAnalytics(event: EventModel, completion: ((Boolean) -> Unit)?, url: String?) {
        try {
            val json = Gson().toJson(event)
            if (json == null || json.isEmpty()) {
                completion?.invoke(false)
                return
            }

            val encoded = URLEncoder.encode(json, "UTF-8")
            if (encoded == null || encoded.isEmpty()) {
                completion?.invoke(false)
                return
            }
            val payload = "json=" + encoded

            AnalyticsLogger.logMessage("json: $json")
            // A null or malformed url fails here and is reported through the catch.
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

            conn.outputStream.use { out ->
                out.write(payload.toByteArray(Charsets.UTF_8))
                out.flush()
            }

            // Reading responseCode completes the request, and only exactly 200 counts as success,
            // so a 201 or 204 is logged with its code and reported as false.
            val responseCode = conn.responseCode
            conn.disconnect()
            if (responseCode == 200) {
                completion?.invoke(true)
            } else {
                AnalyticsLogger.logCaller("fail to send log: [${event.ev}, $responseCode]")
                completion?.invoke(false)
            }
        } catch (e: Exception) {
            // Failures from serializing, connecting or writing end here, are logged with the
            // event's ev and reported as false instead of escaping the worker thread.
            AnalyticsLogger.logCaller("fail to send log: [${event.ev}, $e]")
            completion?.invoke(false)
        }
    }

    /**
     * 콘솔 로그 출력
     */
    private fun logToConsole(eventModel: EventModel) {
        AnalyticsLogger.logPlain("----------------------------START----------------------------")

        // 이벤트 정보
        AnalyticsLogger.logPlain("[ 이벤트 정보 ]")
        // Events whose et is C show their raw ev marked as custom, while other types get a
        // readable name from getEventDisplayName.
        if (eventModel.et == "C") {
            AnalyticsLogger.logMessage("이벤트(ev): 맞춤형(${eventModel.ev})")
        } else {
            val eventName: String = AnalyticsLogger.getEventDisplayName(eventModel.ev)
            AnalyticsLogger.logMessage("이벤트(ev): $eventName")
        }

        AnalyticsLogger.logFormatted("이벤트 타입(et): ${eventModel.et}")
        // ett is treated as milliseconds and shown in seconds, so 1500 prints as 1.5s.
        val eventTimeSeconds: String =
            (eventModel.ett.toFloat() / 1000).toString() + "s"
        AnalyticsLogger.logFormatted("이벤트 시간(ett): $eventTimeSeconds")
        AnalyticsLogger.logEvent(eventModel)

        // Level 2 prints the full common block and level 3 a shorter identity and platform subset.
        // Any other level, such as the default 1, adds nothing after the event lines.
        when (HashUtil.logLevel) {
            2 -> {
                AnalyticsLogger.logPlain("[ 공통 정보 ]")
                AnalyticsLogger.logMessage("버전(lv): ${eventModel.lv}")
                AnalyticsLogger.logMessage("로그 타입(lt): ${eventModel.lt}")
                AnalyticsLogger.logMessage("서비스(sid): ${eventModel.sid}")
                AnalyticsLogger.logMessage("사용자 고유 식별자(uuid): ${eventModel.uuid}")
                AnalyticsLogger.logMessage("로그인 식별자(un): ${eventModel.un}")
                AnalyticsLogger.logFormatted("로그인한 플랫폼(lplt): ${eventModel.lplt}")
                AnalyticsLogger.logFormatted("성별(ug): ${eventModel.ug}")
                AnalyticsLogger.logFormatted("나이(ua): ${eventModel.ua}")
                AnalyticsLogger.logMessage("추적 식별자(tid): ${eventModel.tid}")
                AnalyticsLogger.logFormatted("전체(tc): ${eventModel.tc}")
                AnalyticsLogger.logFormatted("오늘(tcd): ${eventModel.tcd}")
                AnalyticsLogger.logFormatted("이번주(tcw): ${eventModel.tcw}")
                AnalyticsLogger.logFormatted("이번달(tcm): ${eventModel.tcm}")
                AnalyticsLogger.logMessage("운영체제(os): ${eventModel.os}")
                AnalyticsLogger.logFormatted("플랫폼(plt): ${eventModel.plt}")
                // The browser type is printed as the fixed text NA rather than read from the
                // event.
                AnalyticsLogger.logFormatted("브라우저 종류(br): NA")
                AnalyticsLogger.logFormatted("장치타입(dt): ${eventModel.dt}")
                AnalyticsLogger.logFormatted("화면폭(sw): ${eventModel.sw}")
                AnalyticsLogger.logFormatted("화면높이(sh): ${eventModel.sh}")
                AnalyticsLogger.logFormatted("언어 코드(lc): ${eventModel.lc}")
                AnalyticsLogger.logMessage("앱 식별자(pkg): ${eventModel.pkg}")
                AnalyticsLogger.logFormatted("앱 버전(apv): ${eventModel.apv}")
            }

            3 -> {
                AnalyticsLogger.logPlain("[ 공통 정보 ]")
                AnalyticsLogger.logMessage("서비스(sid): ${eventModel.sid}")
                AnalyticsLogger.logMessage("사용자 고유 식별자(uuid): ${eventModel.uuid}")
                AnalyticsLogger.logMessage("로그인 식별자(un): ${eventModel.un}")
                AnalyticsLogger.logFormatted("로그인한 플랫폼(lplt): ${eventModel.lplt}")
                AnalyticsLogger.logFormatted("성별(ug): ${eventModel.ug}")
                AnalyticsLogger.logFormatted("나이(ua): ${eventModel.ua}")
                AnalyticsLogger.logMessage("추적 식별자(tid): ${eventModel.tid}")
                AnalyticsLogger.logMessage("운영체제(os): ${eventModel.os}")
                AnalyticsLogger.logFormatted("플랫폼(plt): ${eventModel.plt}")
            }
        }

        AnalyticsLogger.logPlain("-----------------------------END-----------------------------")
    }
}
