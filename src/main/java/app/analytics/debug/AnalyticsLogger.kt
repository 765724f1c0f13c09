/*
 * Formats event details and developer messages for debug output, with all work gated by the
 * LogSettings.isDisabled flag, which is read on every call. The format helpers run String.format
 * over a message and swallow any exception it throws. The caller variants first read one stack
 * frame and format its line number and file name. logEvent picks a branch by the model's event
 * name and writes a header through logPlain. It then builds labeled field lines with LogOutline,
 * reuses shared helpers for screen, content, program, product and page fields, and passes the
 * lines to log or logDetail. The object keeps no state of its own.
 */
package app.analytics.debug

import android.graphics.Path
import kr.co.raltalin.eventanalytics.model.EventModel
import kr.co.raltalin.eventanalytics.model.EventName
import logging.LogSettings
import outline.LogOutline

/** The event SDK's console logger. */
object AnalyticsLogger {

        /**
         * 로그 포맷 (LogSettings.isDisabled 가 false 일 때만)
         */
        @JvmStatic
        fun log(message: String?, vararg args: Any?) {
            // A null message or the disabled flag skips all work, and because the flag is read per
            // call, toggling it affects the next message at once.
            if (!LogSettings.isDisabled && message != null) {
                try {
                    // Any exception from a malformed format string, such as a specifier with no
                    // matching argument, is caught and discarded, so a bad message never reaches
                    // the caller as an exception.
                    String.format(message, args)
                } catch (e: Exception) {
                    // 포맷 오류는 무시
                }
            }
        }

        /**
         * Same gate, null check and exception handling as log; logEvent sends some lines here and
         * others to log.
         */
        @JvmStatic
        fun logDetail(message: String?, vararg args: Any?) {
            if (!LogSettings.isDisabled && message != null) {
                try {
                    String.format(message, args)
                } catch (e: Exception) {
                    // 포맷 오류는 무시
                }
            }
        }

        @JvmStatic
        fun logPlain(message: String, vararg args: Any?) {
            // The message parameter is non-null here, so only the disabled flag is checked;
            // logHeader goes through this method.
            if (!LogSettings.isDisabled) {
                try {
                    String.format(message, args)
                } catch (e: Exception) {
                    // 포맷 오류는 무시
                }
            }
        }

        /**
         * 호출 위치(줄 번호, 파일 이름)를 포함해 포맷
         */
        @JvmStatic
        fun logWithCaller(message: String, vararg args: Any?) {
            if (!LogSettings.isDisabled) {
                try {
                    // Index 3 picks a frame a fixed number of levels above getStackTrace; if the
                    // stack is shorter, ArrayIndexOutOfBoundsException is thrown and absorbed by
                    // the catch below.
                    val caller = Thread.currentThread().stackTrace[3]
                    String.format("%04d", caller.lineNumber)
                    // A frame without source information has a null fileName, and assigning it to
                    // a non-null String throws, which makes the catch skip the remaining steps.
                    val fileName: String = caller.fileName
                    // substringBeforeLast drops the extension, so MainActivity.kt gives
                    // MainActivity, while a name with no dot is kept whole.
                    val name = fileName.substringBeforeLast(".")
                    // The name is cut to at most 15 characters and left-aligned in a 15-wide
                    // field: MainActivity (12 chars) gets three trailing spaces, and a 20-char
                    // name keeps its first 15.
                    String.format("%-15s", name.substring(0, Math.min(15, name.length)))
                    String.format(message, args)
                } catch (e: Exception) {
                    // 포맷 오류는 무시
                }
            }
        }

        /**
         * Unlike logWithCaller, a null message still runs the caller-frame steps and only skips
         * the final format.
         */
        @JvmStatic
        fun logCaller(message: String?, vararg args: Any?) {
            if (!LogSettings.isDisabled) {
                try {
                    val caller = Thread.currentThread().stackTrace[3]
                    String.format("%04d", caller.lineNumber)
                    val fileName: String = caller.fileName
                    val name = fileName.substringBeforeLast(".")
                    String.format("%-15s", name.substring(0, Math.min(15, name.length)))
                    if (message != null) {
                        String.format(message, args)
                    }
                } catch (e: Exception) {
                    // 포맷 오류는 무시
                }
            }
        }

        /**
         * Follows the same steps as logCaller, statement for statement, including the null-message
         * handling.
         */
        @JvmStatic
        fun logWithCallerIfNotNull(message: String?, vararg args: Any?) {
            if (!LogSettings.isDisabled) {
                try {
                    val caller = Thread.currentThread().stackTrace[3]
                    String.format("%04d", caller.lineNumber)
                    val fileName: String = caller.fileName
                    val name = fileName.substringBeforeLast(".")
                    String.format("%-15s", name.substring(0, Math.min(15, name.length)))
                    if (message != null) {
                        String.format(message, args)
                    }
                } catch (e: Exception) {
                    // 포맷 오류는 무시
                }
            }
        }

        /**
         * The branches compare the input against each listed EventName's value string and return
         * that entry's userFriendlyName; null or any unmatched string gives an empty string.
         */
        @JvmStatic
        fun friendlyName(value: String?): String {
            return when (value) {
                EventName.SENGAGEMENT.value -> EventName.SENGAGEMENT.userFriendlyName
                EventName.PENGAGEMENT.value -> EventName.PENGAGEMENT.userFriendlyName
                EventName.LOGINCOMPLETION.value -> EventName.LOGINCOMPLETION.userFriendlyName
                EventName.SIGNUPCOMPLETION.value -> EventName.SIGNUPCOMPLETION.userFriendlyName
                EventName.SCREENVIEW.value -> EventName.SCREENVIEW.userFriendlyName
                EventName.SELECTCONTENT.value -> EventName.SELECTCONTENT.userFriendlyName
                EventName.CONTENTVIEW.value -> EventName.CONTENTVIEW.userFriendlyName
                EventName.CONTENTVIEWSTATUS.value -> EventName.CONTENTVIEWSTATUS.userFriendlyName
                EventName.CONTENTVIEWCOMPLETE.value -> EventName.CONTENTVIEWCOMPLETE.userFriendlyName
                EventName.ADVIEW.value -> EventName.ADVIEW.userFriendlyName
                EventName.ENGAGEMENT.value -> EventName.ENGAGEMENT.userFriendlyName
                EventName.SELECTMENU.value -> EventName.SELECTMENU.userFriendlyName
                EventName.CLICK.value -> EventName.CLICK.userFriendlyName
                EventName.SIGNUP.value -> EventName.SIGNUP.userFriendlyName
                EventName.WITHDRAWAL.value -> EventName.WITHDRAWAL.userFriendlyName
                EventName.LOGIN.value -> EventName.LOGIN.userFriendlyName
                EventName.PURCHASE.value -> EventName.PURCHASE.userFriendlyName
                EventName.SEARCH.value -> EventName.SEARCH.userFriendlyName
                else -> ""
            }
        }

        /**
         * Builds a new Path with one straight segment, so (0,0) to (10,5) starts at the origin and
         * ends at (10,5); each call returns its own Path.
         */
        @JvmStatic
        fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // An unset property makes getProperty return null, so the comparison yields false; the
            // match is exact and case-sensitive.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        /**
         * The first line pairs the screen name with the screen order, and isSengagement only adds
         * the previous-screen line; several non-SENGAGEMENT branches in logEvent also pass true.
         */
        @JvmStatic
        fun logScreenInfo(model: EventModel, isSengagement: Boolean) {
            log(LogOutline.beginLine("화면 이름(scr): " + model.scr, "화면 순서(vo): ", arrayOf()).append(model.vo).toString())
            if (isSengagement) {
                log("이전 화면 이름(pscr): " + model.pscr)
            }
        }

        /**
         * Content id, title, episode, episode class and type are chained into one string and sent
         * through log.
         */
        @JvmStatic
        fun logContentMeta(model: EventModel) {
            var line = LogOutline.beginLine("콘텐츠 식별자(cid): " + model.cid, "제목(ct): ", arrayOf())
                .append(model.ct).toString()
            line = LogOutline.continueLine(line, "회차(ctn): ", arrayOf()).append(model.ctn).toString()
            line = LogOutline.continueLine(line, "회차분류(cdiv): ", arrayOf()).append(model.cdiv).toString()
            line = LogOutline.continueLine(line, "타입(cty): ", arrayOf()).append(model.cty).toString()
            log(line)
        }

        /**
         * Program id, name and genre go on one line; withChannel adds a separate channel line, and
         * logEvent passes false only from SELECTCONTENT.
         */
        @JvmStatic
        fun logProgramInfo(model: EventModel, withChannel: Boolean) {
            var line = LogOutline.beginLine("프로그램 식별자(prid): " + model.prid, "이름(prn): ", arrayOf())
                .append(model.prn).toString()
            line = LogOutline.continueLine(line, "장르(prsec): ", arrayOf()).append(model.prsec).toString()
            log(line)
            if (withChannel) {
                log(
                    LogOutline.continueLine("채널 식별자(chid): " + model.chid, "채널 이름(chn): ", arrayOf())
                        .append(model.chn).toString()
                )
            }
        }

        /**
         * Product code, name, price and type on one line, used by the CONTENTVIEW and PURCHASE
         * branches.
         */
        @JvmStatic
        fun logProductInfo(model: EventModel) {
            var line = LogOutline.beginLine("상품코드(ptcd): " + model.ptcd, "상품명(ptn): ", arrayOf())
                .append(model.ptn).toString()
            line = LogOutline.continueLine(line, "상품가격(ptp): ", arrayOf()).append(model.ptp).toString()
            line = LogOutline.continueLine(line, "상품타입(ptt): ", arrayOf()).append(model.ptt).toString()
            log(line)
        }

        /**
         * pv1 through pv5 become one string passed to logDetail; used by login/signup completion,
         * ENGAGEMENT, CLICK and the et == "C" fallback.
         */
        @JvmStatic
        fun logPageVariables(model: EventModel) {
            var line = LogOutline.beginLine("파라미터1(pv1): " + model.pv1, "파라미터2(pv2): ", arrayOf())
                .append(model.pv2).toString()
            line = LogOutline.beginLine(line, "파라미터3(pv3): ", arrayOf()).append(model.pv3).toString()
            line = LogOutline.beginLine(line, "파라미터4(pv4): ", arrayOf()).append(model.pv4).toString()
            line = LogOutline.beginLine(line, "파라미터5(pv5): ", arrayOf()).append(model.pv5).toString()
            logDetail(line)
        }

        @JvmStatic
        fun logContentInfo(model: EventModel, isPlayComplete: Boolean) {
            log(
                LogOutline.beginLine("콘텐츠 추적 식별자(ctid): " + model.ctid, "콘텐츠 식별자(cid): ", arrayOf())
                    .append(model.cid).toString()
            )
            // The ctid/cid line is always written, but playback details are added only when
            // isPlayComplete is false, so CONTENTVIEWSTATUS includes them and CONTENTVIEWCOMPLETE
            // does not.
            if (!isPlayComplete) {
                var line = LogOutline.continueLine("재생 모드(plm): " + model.plm, "재생 화면 모드(plsm): ", arrayOf())
                    .append(model.plsm).toString()
                line = LogOutline.continueLine(line, "재생 화질(plq): ", arrayOf()).append(model.plq).toString()
                line = LogOutline.continueLine(line, "이어보기 여부(plc): ", arrayOf()).append(model.plc).toString()
                line = LogOutline.continueLine(line, "전체 재생 시간(pld): ", arrayOf()).append(model.pld).toString()
                line = LogOutline.continueLine(line, "현재 재생 시간(plct): ", arrayOf()).append(model.plp).toString()
                line = LogOutline.continueLine(line, "시청 시간(plp): ", arrayOf()).append(model.plv).toString()
                log(line)
            }
        }

        /**
         * Dispatch is by string equality on model.ev, checked top to bottom, and the first match
         * wins; every named branch starts with logHeader and then writes that event's fields in a
         * fixed order.
         */
        @JvmStatic
        fun logEvent(model: EventModel) {
            val eventName = model.ev
            when {
                eventName == EventName.SENGAGEMENT.value -> {
                    logHeader()
                    logScreenInfo(model, true)
                }

                eventName == EventName.PENGAGEMENT.value -> {
                    logHeader()
                    // egt is divided by 1000 as a float and given an s suffix, so an egt of 2500
                    // appears as 2.5s.
                    log(
                        LogOutline.beginLine("참여 원인(egr): " + model.egr + " ", "소요 시간(egt): ", arrayOf())
                            .append("${model.egt.toFloat() / 1000}s").append(' ').toString()
                    )
                    logScreenInfo(model, true)
                }

                (eventName == EventName.LOGINCOMPLETION.value) || (eventName == EventName.SIGNUPCOMPLETION.value) -> {
                    // Login and signup completion share this branch: the screen name on its own
                    // line, then the page variables.
                    logHeader()
                    logDetail("화면 이름(scr): " + model.scr + " ")
                    logPageVariables(model)
                }

                eventName == EventName.SCREENVIEW.value -> {
                    logHeader()
                    logScreenInfo(model, true)
                }

                // Module fields form one line, followed by content metadata, program info without
                // channel, and the screen line without the previous screen.
                eventName == EventName.SELECTCONTENT.value -> {
                    logHeader()
                    var line = LogOutline.beginLine("모듈 식별자(mdid): " + model.mdid, "제목(mdt): ", arrayOf())
                        .append(model.mdt).toString()
                    line = LogOutline.continueLine(line, "부제목(mdst): ", arrayOf()).append(model.mdst).toString()
                    line = LogOutline.continueLine(line, "사용자 액션(mda): ", arrayOf()).append(model.mda).toString()
                    line = LogOutline.continueLine(line, "위치(mps): ", arrayOf()).append(model.mps).toString()
                    line = LogOutline.continueLine(line, "선택된 아이템 위치(mips): ", arrayOf()).append(model.mips).toString()
                    log(line)
                    logContentMeta(model)
                    logProgramInfo(model, false)
                    logScreenInfo(model, false)
                }

                eventName == EventName.CONTENTVIEW.value -> {
                    logHeader()
                    logDetail("콘텐츠 추적 식별자(ctid): " + model.ctid)
                    logProgramInfo(model, true)
                    logContentMeta(model)
                    logProductInfo(model)
                    // Playback mode, screen mode, quality, resume flag, VOD type and run mode are
                    // chained into one line sent through logDetail; it follows the ctid,
                    // program-with-channel, content and product lines.
                    var line = LogOutline.beginLine("재생 모드(plm): " + model.plm, "재생 화면 모드(plsm): ", arrayOf())
                        .append(model.plsm).toString()
                    line = LogOutline.beginLine(line, "재생 화질(plq): ", arrayOf()).append(model.plq).toString()
                    line = LogOutline.beginLine(line, "이어보기 여부(plc): ", arrayOf()).append(model.plc).toString()
                    line = LogOutline.beginLine(line, "VOD 타입(vty): ", arrayOf()).append(model.vty).toString()
                    line = LogOutline.beginLine(line, "실행 모드(amd): ", arrayOf()).append(model.amd).toString()
                    logDetail(line)
                    logScreenInfo(model, true)
                }

                // The status and complete branches differ only in the flag passed to
                // logContentInfo.
                eventName == EventName.CONTENTVIEWSTATUS.value -> {
                    logHeader()
                    logProgramInfo(model, true)
                    logContentMeta(model)
                    logContentInfo(model, false)
                }

                eventName == EventName.CONTENTVIEWCOMPLETE.value -> {
                    logHeader()
                    logProgramInfo(model, true)
                    logContentMeta(model)
                    logContentInfo(model, true)
                }

                // Ad type, position, identifier and playback mode form one line, followed by
                // program-with-channel and content metadata; this branch writes no screen line.
                eventName == EventName.ADVIEW.value -> {
                    logHeader()
                    var line = LogOutline.beginLine("광고 타입(adt): " + model.adt, "광고 위치(adp): ", arrayOf())
                        .append(model.adp).toString()
                    line = LogOutline.continueLine(line, "광고 식별자(ifa): ", arrayOf()).append(model.ifa).toString()
                    line = LogOutline.continueLine(line, "재생 모드(plm): ", arrayOf()).append(model.plm).toString()
                    logDetail(line)
                    logProgramInfo(model, true)
                    logContentMeta(model)
                }

                eventName == EventName.ENGAGEMENT.value -> {
                    logHeader()
                    logDetail("참여 타입(ety): " + model.ety)
                    logProgramInfo(model, true)
                    logContentMeta(model)
                    logPageVariables(model)
                    logScreenInfo(model, false)
                }

                // Here the screen line, without the previous screen, comes before the menu fields.
                eventName == EventName.SELECTMENU.value -> {
                    logHeader()
                    logScreenInfo(model, false)
                    val line = LogOutline.beginLine("메뉴 타입(mty): " + model.mty, "제목(mt): ", arrayOf())
                        .append(model.mt).toString()
                    log(LogOutline.continueLine(line, "부제목(mst): ", arrayOf()).append(model.mst).toString())
                }

                eventName == EventName.CLICK.value -> {
                    logHeader()
                    log(
                        LogOutline.beginLine("클릭 이름(clkn): " + model.clkn, "클릭 타입(clkt): ", arrayOf())
                            .append(model.clkt).toString()
                    )
                    logPageVariables(model)
                    logScreenInfo(model, false)
                }

                eventName == EventName.SIGNUP.value -> {
                    logHeader()
                    logScreenInfo(model, true)
                    log(
                        LogOutline.beginLine("가입한 플랫폼(rlplt): " + model.rlplt, "외국인 여부(fr): ", arrayOf())
                            .append(model.fr).toString()
                    )
                }

                eventName == EventName.WITHDRAWAL.value -> {
                    logHeader()
                    logDetail("탈퇴 이유(rs): " + model.rs)
                    logScreenInfo(model, true)
                }

                eventName == EventName.LOGIN.value -> {
                    logHeader()
                    logDetail("로그인한 플랫폼(lplt): " + model.lplt)
                    logScreenInfo(model, true)
                }

                // The payment method, result and failure reason share one line, written after the
                // product line.
                eventName == EventName.PURCHASE.value -> {
                    logHeader()
                    logProductInfo(model)
                    val line = LogOutline.beginLine("결제 방식(pmt): " + model.pmt, "결과(rst): ", arrayOf())
                        .append(model.rst).toString()
                    log(LogOutline.continueLine(line, "실패이유(rs): ", arrayOf()).append(model.rs).toString())
                    logScreenInfo(model, true)
                }

                // Reports the iads field through logDetail, then the screen line with the previous
                // screen.
                eventName == EventName.INTERSTITIAL.value -> {
                    logHeader()
                    logDetail("전면 광고 상태: " + model.iads)
                    logScreenInfo(model, true)
                }

                eventName == EventName.SEARCH.value -> {
                    logHeader()
                    logDetail("검색 키워드(kw): " + model.kw)
                    logScreenInfo(model, false)
                }

                // Reached only when ev matches none of the names above; this checks the separate
                // et field, and if that is not "C" either, the call writes nothing, not even the
                // header.
                model.et == "C" -> {
                    logHeader()
                    logPageVariables(model)
                }
            }
        }

        /**
         * Because it goes through logPlain, the header obeys the same disabled flag as every other
         * line.
         */
        @JvmStatic
        fun logHeader() {
            logPlain("[ 이벤트 세부 정보 ]")
        }

        // Callers' other names for the formats above: messages, formatted lines, levels and display names.
        @JvmStatic
        fun logMessage(message: String?) = log(message)

        @JvmStatic
        fun logFormatted(message: String?) = logDetail(message)

        @JvmStatic
        fun getEventDisplayName(value: String?): String = friendlyName(value)

        @JvmStatic
        fun info(message: String?) = log(message)

        @JvmStatic
        fun debug(message: String?) = logDetail(message)

        fun debug(message: () -> String) = logDetail(message())

        /**
         * Going through logCaller adds a frame between the caller and that method's fixed stack
         * index 3; a null message keeps logCaller's behavior of formatting only the frame.
         */
        @JvmStatic
        fun error(message: String?) = logCaller(message)
}
