/*
 * Schedules, cancels and lists local alarms through AlarmManager, and keeps every alarm's payload
 * in one JSON map in SharedPreferences so alarms can later be listed and rescheduled. Each
 * scheduling call first cancels any earlier alarm under the same key, builds a flat payload map,
 * saves it with saveAlarm, and then passes it to scheduleAlarm, which attaches it as a JSON extra
 * to a broadcast for LocalAlarmReceiver. One-time alarms are keyed by id, with a live-ot- prefix
 * for live ones, and fire a lead time before a KST start. Weekly alarms get one entry per weekday,
 * keyed live-wk-programId-weekday, fire five minutes before the start, and rely on
 * rescheduleWeeklyAlarm for each following week. The query methods read only the stored map and
 * never AlarmManager, and all times are handled in Asia/Seoul whatever the device zone is.
 */
package com.veltavo.talvozo.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.edit
import com.veltavo.talvozo.data.model.AlarmType
import com.veltavo.talvozo.data.model.LocalAlarmRecord
import com.veltavo.talvozo.util.LOG
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Local Alarm Service 구현
 * 
 * - One-time 예약
 * - Weekly 예약  
 * - 예약 취소
 * - 목록/조회
 * 
 * 로컬 전용: 서버/FCM 미사용, AlarmManager 기반
 */
class LocalAlarmService private constructor(private val context: Context) {
    
    /**
     * Fetched once from the application context that the singleton holds; scheduleAlarm and
     * cancelAlarm both use it.
     */
    private val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Serializes payload maps both for SharedPreferences and for the broadcast extra. When Gson
     * reads them back into Map<String, Any>, JSON numbers become Double, which is why the readers
     * below cast to Number before calling toInt.
     */
    private val gson = Gson()
    
    // KST 타임존 (명시적으로 고정)
    private val kst: ZoneId = ZoneId.of("Asia/Seoul")
    /**
     * Formats instants as ISO offset strings in KST, so a 12:30 KST start is written as
     * ...T12:30:00+09:00; parseIsoDate reads the same form back.
     */
    private val isoFormatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(kst)
    /**
     * Twelve-digit form shared by the alarmTimeKst input, the displayStartKst field and the day
     * key in queryByDate. Because it has a fixed width, string order matches time order.
     */
    private val displayFormatter: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("Asia/Seoul")
    }

    
    companion object {
        /**
         * Volatile so that the unlocked first read in getInstance sees an instance that another
         * thread has fully published.
         */
        @Volatile
        private var instance: LocalAlarmService? = null
        
        // Weekly 테스트 모드 설정
        private const val WEEKLY_TEST_MODE = false
        private const val WEEKLY_TEST_PROGRAM_ID = "22000008647"
        
        /**
         * Singleton instance 획득
         */
        fun getInstance(context: Context): LocalAlarmService {
            // Double-checked locking: once the instance exists, the fast path skips the lock, and
            // the second check inside synchronized stops two racing threads from each building
            // one.
            return instance ?: synchronized(this) {
                // The application context is kept instead of the caller's, so the singleton does
                // not hold on to an Activity; contexts passed in later calls are ignored.
                instance ?: LocalAlarmService(context.applicationContext).also { instance = it }
            }
        }
        
        /**
         * All alarms live as one JSON object under KEY_ALARMS in this file, keyed by alarm id, so
         * every save or remove rewrites the whole map.
         */
        private const val PREFS_NAME = "local_alarm_prefs"
        private const val KEY_ALARMS = "alarms"
        
        // Data 키
        private const val KEY_ALARM_ID = "alarmId"
        private const val KEY_TITLE = "title"
        private const val KEY_ORIGIN_TITLE = "originTitle"
        private const val KEY_MESSAGE = "message"
        private const val KEY_TYPE = "type"
        private const val KEY_DEEPLINK = "deeplink"
        private const val KEY_PROGRAM_ID = "programId"
        private const val KEY_CHANNEL_ID = "channelId"
        private const val KEY_WEEKDAYS = "weekdays"
        private const val KEY_WEEKLY_START_HOUR = "weeklyStartHourKst"
        private const val KEY_WEEKLY_START_MINUTE = "weeklyStartMinuteKst"
        private const val KEY_ONE_TIME_START = "oneTimeStartKst"
        private const val KEY_ORIGINAL_START = "originalStartKst"
        private const val KEY_DISPLAY_START = "displayStartKst"
        /**
         * The single weekday of one weekly entry, as opposed to KEY_WEEKDAYS, which keeps the
         * whole requested list in every entry.
         */
        private const val KEY_WEEKDAY = "weekday"
        
        // Type 값
        private const val TYPE_ONE_TIME = "ONE_TIME"
        private const val TYPE_WEEKLY = "WEEKLY"
    }
    
    /**
     * 날짜에서 5분 전 시/분 계산
     * 
     * 연산 순서: 분에서 먼저 5를 빼고, 결과가 음수면 시에서 1을 뺌
     */
    private fun minus5(hour: Int, minute: Int): Pair<Int, Int> {
        // Expects a minute from 0 to 59. For example, 14:30 gives 14:25, while 0:03 goes below
        // zero and wraps to 23:58.
        var m = minute - 5
        var h = hour
        
        if (m < 0) {
            // 분이 음수면: 분 = (분 - 5) + 60, 시 = 시 - 1 (24시간 순환)
            m = minute + 55  // (minute - 5) + 60 = minute + 55
            // Adding 23 instead of subtracting 1 keeps the hour non-negative, so hour 0 becomes 23
            // rather than -1. Callers detect this wrap because the result hour is then greater
            // than the input hour.
            h = (hour + 23) % 24
        }
        
        return Pair(h, m)
    }
    
    /**
     * 단일 일회성 알람 예약
     * 
     * @param id 알람 고유 ID (중복 제거 조건)
     * @param channelId 채널 ID
     * @param title 알람 제목
     * @param originTitle 프로그램명
     * @param message 본문 메시지
     * @param leadMinutes 시작 N분 전 알람 (기본 5분)
     * @param alarmTimeKst 알람 시간 (YYYYMMDDHHMM 형식, KST 기준)
     * @param deeplink 딥링크 (선택)
     * @param isLive Live 알람 여부 (ID prefix 구분)
     * @param completion 완료 콜백 (성공 여부)
     */
    fun scheduleOneTime(
        id: String,
        channelId: String? = null,
        title: String,
        originTitle: String,
        message: String,
        leadMinutes: Double = 5.0,
        alarmTimeKst: String,
        deeplink: String? = null,
        isLive: Boolean = false,
        completion: ((Boolean) -> Unit)? = null
    ) {
        // The earlier alarm under the same key is cancelled and removed before any check runs, so
        // a call whose new time fails to parse or lies in the past still leaves no alarm for that
        // id.
        try {
            // 1. 동일 id 기존 예약 취소
            cancelOneTime(if (isLive) "live-ot-$id" else id)
            
            // 2. KST 기준 알람 시간 파싱 (YYYYMMDDHHMM -> Date)
            val startDate = parseStart(alarmTimeKst)
            // parseStart returns null for anything that is not exactly twelve digits, which ends
            // the call with completion(false).
            if (startDate == null) {
                LOG.error("Failed to parse alarmTimeKst: $alarmTimeKst")
                completion?.invoke(false)
                return
            }
            
            // 3. 알람 시간 계산
            val alarmMillis = (leadMinutes * 60 * 1000).toLong()
            // The lead is subtracted in milliseconds. A leadMinutes of 5.0 gives 300000, so a
            // 12:30 KST start triggers at 12:25 KST; a fractional value such as 0.5 gives 30000
            // ms.
            val triggerMillis = startDate.time - alarmMillis
            
            // 4. 과거 시간 검증 (trigger > now)
            if (triggerMillis <= System.currentTimeMillis()) {
                // A trigger at or before now is rejected rather than passed to AlarmManager, which
                // would deliver a past time right away.
                LOG.error("Alarm time is in the past. alarmTimeKst: $alarmTimeKst, fireTime: ${Date(triggerMillis)}")
                completion?.invoke(false)
                return
            }
            
            // 5. Live ID 변환
            val alarmId = if (isLive) {
                "live-ot-$id"
            } else {
                // Live alarms are saved and scheduled under the same live-ot- key that was
                // cancelled above, so cancelling one later needs that prefixed id.
                id
            }
            
            // 6. 데이터 payload 생성
            val data = createOneTimeAlarmData(
                alarmId = alarmId,
                title = title,
                originTitle = originTitle,
                message = message,
                channelId = channelId,
                deeplink = deeplink,
                startDate = startDate
            )
            
            // 7. 로컬 저장소에 백업 (ID 중복 제거 조건: 같은 id만 중복 방지)
            saveAlarm(alarmId, data)
            
            // 8. 지역 로컬 알람 스케줄링
            scheduleAlarm(alarmId, triggerMillis, data)
            
            // Reached only after both the save and the schedule returned. If scheduleAlarm throws,
            // the saved entry stays in storage while the catch reports false.
            LOG.info("One-time alarm scheduled: $alarmId at ${Date(triggerMillis)}")
            completion?.invoke(true)
            
        } catch (e: Exception) {
            LOG.error("Failed to schedule one-time alarm", e)
            completion?.invoke(false)
        }
    }
    
    /**
     * 주중 반복 알람 예약
     * 
     * @param title 알람 제목
     * @param originTitle 프로그램명
     * @param message 본문 메시지
     * @param channelId 채널 ID
     * @param programId 프로그램 ID
     * @param hour 시 (0-23)
     * @param minute 분 (0-59)
     * @param weekdays 요일 목록 (Calendar.DAY_OF_WEEK 값, 1=일, ..., 7=토)
     * @param deepLink 딥링크
     * @param completion 완료 콜백 (성공 여부)
     */
    fun scheduleLiveWeekly(
        title: String,
        originTitle: String,
        message: String,
        channelId: String? = null,
        programId: String,
        hour: Int,
        minute: Int,
        weekdays: List<Int>,
        deepLink: String,
        completion: ((Boolean) -> Unit)? = null
    ) {
        // 0) weekdays 유효성 검증
        if (weekdays.isEmpty()) {
            // Thrown outside the try block, so this failure reaches the caller as an exception and
            // completion is not called.
            throw IllegalArgumentException("Weekdays must not be empty")
        }
        
        try {
            // 1. 기존 weekly 제거
            cancelWeekly(programId)
            
            // 2. 5분 전 시간 계산
            val (triggerHour, triggerMinute) = minus5(hour, minute)
            
            // 3. 요일별 알람 생성 및 예약
            var successCount = 0
            
            // Each weekday gets its own entry and its own AlarmManager alarm. A weekday listed
            // twice maps to the same id and simply overwrites its entry and its PendingIntent.
            for (weekday in weekdays) {
                // The key's hashCode becomes the PendingIntent request code, which cancelAlarm
                // recreates from the same key.
                val alarmId = "live-wk-$programId-$weekday"
                
                // 데이터 payload 생성
                val data = createWeeklyAlarmData(
                    alarmId = alarmId,
                    title = title,
                    originTitle = originTitle,
                    message = message,
                    programId = programId,
                    channelId = channelId,
                    weekdays = weekdays,
                    hour = hour,
                    minute = minute,
                    deepLink = deepLink,
                    weekday = weekday
                )
                
                // 저장
                saveAlarm(alarmId, data)
                
                // 다음 발생 시간 계산
                val nextTriggerTime = getNextWeeklyTriggerTime(if (triggerHour > hour) (weekday + 5) % 7 + 1 else weekday, triggerHour, triggerMinute)
                
                // 알람 예약
                scheduleAlarm(alarmId, nextTriggerTime, data)
                
                // When minus5 wraps past midnight, the trigger falls on the previous day. (weekday
                // + 5) % 7 + 1 maps 2 (Monday) to 1 (Sunday) and 1 (Sunday) to 7 (Saturday), so a
                // Monday 00:03 start fires on Sunday at 23:58. The stored entry keeps the
                // unshifted start day and time.
                LOG.info("Weekly alarm scheduled: $alarmId at ${Date(nextTriggerTime)}")
                successCount++
            }
            
            // An exception partway through skips this line and reaches the catch with false, while
            // the weekdays handled before it stay saved and scheduled.
            completion?.invoke(successCount == weekdays.size)
            
        } catch (e: Exception) {
            LOG.error("Failed to schedule weekly alarm", e)
            completion?.invoke(false)
        }
    }
    
    /**
     * 일회성 알람 예약 취소
     * completion으로 결과 반환
     */
    fun cancelOneTime(id: String, completion: (() -> Unit)? = null) {
        try {
            // If cancelAlarm throws, removeAlarm is not reached and the stored entry stays in
            // place.
            cancelAlarm(id)
            removeAlarm(id)
            LOG.info("One-time alarm cancelled: $id")
            completion?.invoke()
        } catch (e: Exception) {
            LOG.error("Failed to cancel one-time alarm", e)
            // completion carries no result and runs on both paths, so a caller cannot tell a
            // failed cancellation from a successful one.
            completion?.invoke()
        }
    }
    
    /**
     * 주중 반복 알람 예약 취소
     * completion으로 결과 반환
     */
    fun cancelWeekly(programId: String, completion: (() -> Unit)? = null) {
        try {
            // The stored map, not AlarmManager, decides which alarms exist; an alarm scheduled
            // without a stored entry is not found here.
            val alarms = getAllAlarms()
            val weeklyAlarmsToCancel = alarms.filter { (key, data) ->
                val type = data["type"] as? String
                val pid = data["programId"] as? String
                // Matches entries whose stored programId equals the argument, or whose key begins
                // with the argument followed by a hyphen. One-time entries never match.
                type == TYPE_WEEKLY && (pid == programId || key.startsWith("$programId-"))
            }
            
            // Each match is cancelled and then removed, and every removal rewrites the whole
            // preferences map.
            weeklyAlarmsToCancel.keys.forEach { alarmId ->
                cancelAlarm(alarmId)
                removeAlarm(alarmId)
            }
            LOG.info("Weekly alarm cancelled: $programId (${weeklyAlarmsToCancel.size} alarms)")
            completion?.invoke()
        } catch (e: Exception) {
            LOG.error("Failed to cancel weekly alarm", e)
            completion?.invoke()
        }
    }
    
    /**
     * 예약된 알람 목록 조회
     * 
     * @param weeklyOnly weekly만 조회 (기본 true)
     * @param completion 조회 결과 콜백
     */
    fun query(
        weeklyOnly: Boolean = true,
        completion: (List<LocalAlarmRecord>) -> Unit
    ) {
        // The callback runs synchronously on the calling thread and receives an empty list if
        // anything throws.
        try {
            val alarms = getAllAlarms()
            val records = mutableListOf<LocalAlarmRecord>()
            
            // With the default weeklyOnly = true, one-time entries are left out entirely.
            if (!weeklyOnly) {
                // 일회성 알람 추가
                alarms.filter { (_, data) ->
                    data["type"] == TYPE_ONE_TIME
                }.forEach { (id, data) ->
                    records.add(createRecordFromData(id, data))
                }
            }
            
            // Weekly 그룹화
            records.addAll(groupWeeklyRecords(alarms))
            
            // 제목 기준 정렬
            records.sortBy { it.title }
            
            // Each weekly program appears once, merged from its per-weekday entries. The combined
            // list is ordered by title, so one-time and weekly records interleave.
            completion.invoke(records)
        } catch (e: Exception) {
            LOG.error("Failed to query alarms", e)
            completion.invoke(emptyList())
        }
    }
    
    /**
     * 특정 날짜의 알람 조회
     * 
     * @param channelId 채널 ID (선택, 제공 시 특정 채널 필터링)
     * @param yyyymmdd 날짜 (YYYYMMDD)
     * @param completion 조회 결과 콜백
     */
    fun queryByDate(
        channelId: String? = null,
        yyyymmdd: String,
        completion: (List<LocalAlarmRecord>) -> Unit
    ) {
        // Lists alarms that fall on one KST day: one-time alarms by their stored start and weekly
        // alarms by weekday, each with displayStartKst set to that day's start time.
        try {
            // 대상 날짜 파싱
            val targetDate = displayFormatter.parse("${yyyymmdd}0000") ?: run {
                completion.invoke(emptyList())
                return
            }
            
            val targetCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
                time = targetDate
            }
            // Uses the same numbering (1 = Sunday through 7 = Saturday) that weekly entries store
            // in their weekday field.
            val targetDayOfWeek = targetCalendar.get(Calendar.DAY_OF_WEEK)
            
            val alarms = getAllAlarms()
            val records = mutableListOf<LocalAlarmRecord>()
            
            // 일회성 알람 필터링
            alarms.filter { (_, data) ->
                data["type"] == TYPE_ONE_TIME
            }.forEach { (id, data) ->
                val alarmChannelId = data["channelId"] as? String
                
                // A null channelId keeps every channel. When a channel is given, entries without
                // one are skipped.
                if (channelId != null && alarmChannelId != channelId) {
                    return@forEach
                }
                
                // The day test uses the start and not the trigger, so a 00:02 start with a
                // five-minute lead is listed on its own day even though it fires the evening
                // before.
                val startKst = data["originalStartKst"] as? String ?: return@forEach
                // Entries whose start is missing or cannot be parsed as an ISO offset string are
                // dropped without logging.
                val startDate = parseIsoDate(startKst) ?: return@forEach
                val alarmCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
                    time = startDate
                }
                
                if (isSameDay(targetCalendar, alarmCalendar)) {
                    val alarm = createRecordFromData(id, data)
                    records.add(alarm.copy(
                        displayStartKst = displayFormatter.format(startDate)
                    ))
                }
            }
            
            // Weekly 알람 필터링
            alarms.filter { (_, data) ->
                data["type"] == TYPE_WEEKLY
            }.forEach { (id, data) ->
                val alarmChannelId = data["channelId"] as? String
                
                if (channelId != null && alarmChannelId != channelId) {
                    return@forEach
                }
                
                // Gson returns stored numbers as Double, so any Number is accepted. A missing
                // weekday never equals the target, so that entry is skipped.
                val weekday = when (val w = data["weekday"]) {
                    is Number -> w.toInt()
                    else -> null
                }
                if (weekday != targetDayOfWeek) {
                    return@forEach
                }
                
                // The start hour and minute are displayed here, not the five-minute-earlier
                // trigger time.
                val hour = (data["weeklyStartHourKst"] as? Number)?.toInt()
                val minute = (data["weeklyStartMinuteKst"] as? Number)?.toInt()
                
                if (hour != null && minute != null) {
                    // targetCalendar itself is changed and reused for every weekly entry. Each
                    // entry sets the hour, minute, second and millisecond before formatting, so
                    // the date part stays on the target day.
                    val displayDate = targetCalendar.apply {
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE, minute)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    
                    val alarm = createRecordFromData(id, data)
                    records.add(alarm.copy(
                        displayStartKst = displayFormatter.format(displayDate.time),
                        weekday = targetDayOfWeek
                    ))
                }
            }
            
            // 시간 기준 정렬
            records.sortBy { it.displayStartKst }
            
            // Sorting by the fixed-width display string orders the day's records by time, with
            // one-time and weekly records mixed.
            completion.invoke(records)
        } catch (e: Exception) {
            LOG.error("Failed to query alarms by date", e)
            completion.invoke(emptyList())
        }
    }
    
    /**
     * ID로 단일 알람 조회
     * 
     * @param id 알람 ID 또는 prefix (예: "live-wk-{programId}")
     * @param completion 조회 결과 콜백
     */
    fun queryById(
        id: String,
        completion: (LocalAlarmRecord?) -> Unit
    ) {
        // An exact key match wins. Otherwise the id is treated as a program id, and all of that
        // program's weekly entries are folded into one record.
        try {
            val alarms = getAllAlarms()
            
            // 정확히 일치하는 알람 찾기
            if (alarms.containsKey(id)) {
                val data = alarms[id]!!
                val record = createRecordFromData(id, data)
                completion.invoke(record)
                return
            }
            
            // Weekly prefix 매칭
            val matchingWeekly = alarms.filter { (key, data) ->
                val type = data["type"] as? String
                val programId = data["programId"] as? String
                
                // Uses the same matching rule as cancelWeekly: a stored programId equal to id, or
                // a key starting with id followed by a hyphen.
                type == TYPE_WEEKLY && (programId == id || key.startsWith("$id-"))
            }
            
            // Title, channel and start time come from the first matching entry in map order; only
            // the weekdays are merged from every match.
            if (matchingWeekly.isNotEmpty()) {
                val firstData = matchingWeekly.values.first()
                val weekdays = matchingWeekly.values.mapNotNull { data ->
                    when (val w = data["weekday"]) {
                        is Number -> w.toInt()
                        else -> null
                    }
                }
                
                // The caller's id becomes both the id and the programId of the result, and the
                // display fields stay null.
                val record = LocalAlarmRecord(
                    id = id, // prefix ID를 반환 ID로 사용
                    title = firstData["title"] as? String ?: "",
                    originTitle = firstData["originTitle"] as? String ?: "",
                    message = firstData["message"] as? String,
                    type = AlarmType.WEEKLY,
                    programId = id,
                    channelId = firstData["channelId"] as? String,
                    deepLink = firstData["deeplink"] as? String,
                    oneTimeStartKst = null,
                    weeklyStartHourKst = (firstData["weeklyStartHourKst"] as? Number)?.toInt(),
                    weeklyStartMinuteKst = (firstData["weeklyStartMinuteKst"] as? Number)?.toInt(),
                    weekdays = weekdays.toSet(),
                    originalStartKst = null,
                    displayStartKst = null,
                    weekday = null
                )
                completion.invoke(record)
                return
            }
            
            // null means that neither an exact key nor any weekly entry matched.
            completion.invoke(null)
        } catch (e: Exception) {
            LOG.error("Failed to query alarm by id", e)
            completion.invoke(null)
        }
    }
    
    /**
     * 주중 반복 알람 재예약 (한 회차 발화 후 다음 회차 예약)
     * 
     * @param alarmId 재예약할 알람 ID
     * @param completion 완료 콜백 (성공 여부)
     */
    fun rescheduleWeeklyAlarm(
        alarmId: String,
        completion: ((Boolean) -> Unit)? = null
    ) {
        // Expects the exact per-weekday key, which is the value scheduleAlarm puts in the alarm_id
        // extra. The stored entry is not rewritten; only its next occurrence is handed to
        // AlarmManager.
        try {
            val alarms = getAllAlarms()
            val data = alarms[alarmId] ?: run {
                LOG.error("Alarm not found: $alarmId")
                completion?.invoke(false)
                return
            }
            
            // One-time entries are refused because they have no weekday or start hour to repeat.
            if (data["type"] != TYPE_WEEKLY) {
                LOG.error("Not a weekly alarm: $alarmId")
                completion?.invoke(false)
                return
            }
            
            // 데이터 추출
            val weekday = (data["weekday"] as? Number)?.toInt()
            val hour = (data["weeklyStartHourKst"] as? Number)?.toInt()
            val minute = (data["weeklyStartMinuteKst"] as? Number)?.toInt()
            
            // All three fields must be present for a trigger time to be computed.
            if (weekday == null || hour == null || minute == null) {
                LOG.error("Invalid weekly alarm data: $alarmId")
                completion?.invoke(false)
                return
            }
            
            // 5분 전 시간 재계산
            val (triggerHour, triggerMinute) = minus5(hour, minute)
            
            // 다음 발생 시간 계산
            val nextTriggerTime = getNextWeeklyTriggerTime(if (triggerHour > hour) (weekday + 5) % 7 + 1 else weekday, triggerHour, triggerMinute)
            
            // 알람 예약
            scheduleAlarm(alarmId, nextTriggerTime, data)
            
            // If this runs just after the alarm fired, the current week's slot is already at or
            // before now, so getNextWeeklyTriggerTime adds a week and the alarm lands on next
            // week's occurrence.
            LOG.info("Weekly alarm rescheduled: $alarmId at ${Date(nextTriggerTime)}")
            completion?.invoke(true)
            
        } catch (e: Exception) {
            LOG.error("Failed to reschedule weekly alarm", e)
            completion?.invoke(false)
        }
    }
    
    // MARK: - Private Helper Methods
    
    /**
     * SharedPreferences에 JSON으로 저장 (통합 키)
     */
    private fun saveAlarm(id: String, data: Map<String, Any?>) {
        // Read-modify-write: the full map is read, one key is set and the whole map is written
        // back. The edit extension applies asynchronously, but the in-memory preferences change at
        // once, so the next getAllAlarms sees the update.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Saving under an existing id replaces that entry, which keeps each id to one stored
        // entry.
        val alarms: MutableMap<String, Map<String, Any?>> = getAllAlarms().toMutableMap()
        alarms[id] = data
        
        prefs.edit {
            putString(KEY_ALARMS, gson.toJson(alarms))
        }
    }
    
    /**
     * 저장된 모든 알람 조회
     */
    private fun getAllAlarms(): Map<String, Map<String, Any>> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // No stored key yet means there are no alarms.
        val alarmsJson = prefs.getString(KEY_ALARMS, null) ?: return emptyMap()
        
        return try {
            // TypeToken keeps the generic map type at runtime, so Gson builds nested maps rather
            // than a raw object.
            val type = object : TypeToken<Map<String, Map<String, Any>>>() {}.type
            gson.fromJson(alarmsJson, type)
        } catch (e: Exception) {
            LOG.error("Failed to parse alarms from preferences", e)
            // Unreadable JSON is logged and treated as no alarms. The next saveAlarm then
            // overwrites it with a map that holds only its own entry.
            emptyMap()
        }
    }
    
    /**
     * 저장된 알람에서 id 항목 삭제 후 저장
     */
    private fun removeAlarm(id: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Removing an id that is not present still writes the unchanged map back.
        val alarms = getAllAlarms().toMutableMap()
        alarms.remove(id)
        
        prefs.edit {
            putString(KEY_ALARMS, gson.toJson(alarms))
        }
    }
    
    /**
     * AlarmManager로 알람 예약 (requestCode = alarmId.hashCode())
     */
    private fun scheduleAlarm(alarmId: String, triggerTime: Long, data: Map<String, Any?>) {
        // The payload travels as a JSON string extra, so the receiver gets the alarm's data
        // without reading storage.
        val intent = Intent(context, LocalAlarmReceiver::class.java).apply {
            action = "com.veltavo.talvozo.ACTION_LOCAL_ALARM"
            putExtra("alarm_id", alarmId)
            putExtra("alarm_data", gson.toJson(data))
        }
        
        // A PendingIntent is matched by request code, action and component, not by extras. Reusing
        // alarmId.hashCode() makes a new schedule for the same id replace the old one, and
        // FLAG_UPDATE_CURRENT swaps in the new extras.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            alarmId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // 버전 및 권한에 따른 예약 방법
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ 에서는 SCHEDULE_EXACT_ALARM 권한 확인
            if (alarmManager.canScheduleExactAlarms()) {
                // Exact, idle-exempt delivery is used only while the exact-alarm permission is
                // granted. Otherwise setAndAllowWhileIdle is used, and the system may deliver it
                // later than triggerTime.
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    pendingIntent
                )
            } else {
                // 권한 없으면 일반 예약 사용
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    triggerTime,
                    pendingIntent
                )
            }
        } else {
            // Android 11 이하
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerTime,
                pendingIntent
            )
        }
    }
    
    /**
     * 지정 id의 로컬 알람 예약/요청 취소
     */
    private fun cancelAlarm(alarmId: String) {
        // Rebuilds a matching PendingIntent from the same action, receiver and request code.
        // Extras are left out because they take no part in matching.
        val intent = Intent(context, LocalAlarmReceiver::class.java).apply {
            action = "com.veltavo.talvozo.ACTION_LOCAL_ALARM"
        }
        
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            alarmId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        
        // Cancelling an id that was never scheduled does nothing here; removeAlarm handles the
        // stored entry separately.
        alarmManager.cancel(pendingIntent)
    }
    
    /**
     * 요일과 시간에 대한 다음 발생 시간 계산
     */
    private fun getNextWeeklyTriggerTime(weekday: Int, hour: Int, minute: Int): Long {
        // Setting DAY_OF_WEEK moves the date within the current week, as defined by the default
        // locale's first day of the week, and keeps the time already set. For example, on a
        // Wednesday in a Sunday-start week, weekday 2 gives this week's Monday, which has already
        // passed.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            set(Calendar.DAY_OF_WEEK, weekday)
        }
        
        // 과거 시간이면 다음 주로
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            // A time at or before now moves forward one week, which places it after now.
            calendar.add(Calendar.WEEK_OF_YEAR, 1)
        }
        
        return calendar.timeInMillis
    }
    
    /**
     * Folds the per-weekday weekly entries into one record per programId; entries without a
     * programId are left out.
     */
    private fun groupWeeklyRecords(alarms: Map<String, Map<String, Any>>): List<LocalAlarmRecord> {
        val weeklyGroups = mutableMapOf<String, MutableList<Map.Entry<String, Map<String, Any>>>>()
        
        alarms.filter { (_, data) ->
            data["type"] == TYPE_WEEKLY && data["programId"] != null
        }.forEach { entry ->
            val programId = entry.value["programId"] as String
            // The map's iteration order decides both the order of the groups and which entry
            // supplies the shared fields.
            weeklyGroups.getOrPut(programId) { mutableListOf() }.add(entry)
        }
        
        return weeklyGroups.mapNotNull { (programId, entries) ->
            if (entries.isEmpty()) return@mapNotNull null
            
            val firstData = entries.first().value
            // Weekdays are merged from each entry's single weekday field rather than its stored
            // weekdays list, and duplicates collapse in the set.
            val weekdays = entries.mapNotNull { (_, data) ->
                when (val w = data["weekday"]) {
                    is Number -> w.toInt()
                    else -> null
                }
            }
            
            // The program id doubles as the record id, which is the form queryById accepts for
            // weekly alarms.
            LocalAlarmRecord(
                id = programId,
                title = firstData["title"] as? String ?: "",
                originTitle = firstData["originTitle"] as? String ?: "",
                message = firstData["message"] as? String,
                type = AlarmType.WEEKLY,
                programId = programId,
                channelId = firstData["channelId"] as? String,
                deepLink = firstData["deeplink"] as? String,
                oneTimeStartKst = null,
                weeklyStartHourKst = (firstData["weeklyStartHourKst"] as? Number)?.toInt(),
                weeklyStartMinuteKst = (firstData["weeklyStartMinuteKst"] as? Number)?.toInt(),
                weekdays = weekdays.toSet(),
                originalStartKst = null,
                displayStartKst = null,
                weekday = null
            )
        }
    }
    
    // MARK: - Helper Methods
    
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Compares calendar fields, so both calendars must be in the same zone, as the KST
        // calendars in queryByDate are.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }
    
    private fun parseIsoDate(isoString: String): Date? {
        return try {
            // Any parse failure gives null instead of throwing.
            val instant = Instant.from(isoFormatter.parse(isoString))
            Date.from(instant)
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Rejects anything that is not exactly twelve digits. Field ranges are left to
     * SimpleDateFormat, which is lenient by default and rolls a value such as minute 75 into the
     * next hour.
     */
    private fun parseStart(alarmTimeKst: String): Date? {
        // YYYYMMDDHHMM 형식 파싱
        if (alarmTimeKst.length != 12) return null
        if (!alarmTimeKst.all { it.isDigit() }) return null
        
        return try {
            displayFormatter.parse(alarmTimeKst)
        } catch (e: Exception) {
            null
        }
    }
    
    private fun createOneTimeAlarmData(
        alarmId: String,
        title: String,
        originTitle: String,
        message: String,
        channelId: String?,
        deeplink: String?,
        startDate: Date
    ): Map<String, Any?> {
        Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).time = startDate
        
        // originalStartKst and oneTimeStartKst hold the same ISO string, and queryByDate reads
        // originalStartKst; displayStartKst keeps the twelve-digit form.
        return mapOf(
            KEY_ALARM_ID to alarmId,
            KEY_TITLE to title,
            KEY_ORIGIN_TITLE to originTitle,
            KEY_MESSAGE to message,
            KEY_TYPE to TYPE_ONE_TIME,
            KEY_CHANNEL_ID to channelId,
            KEY_DEEPLINK to deeplink,
            KEY_ORIGINAL_START to formatIso(startDate),
            KEY_ONE_TIME_START to formatIso(startDate),
            KEY_DISPLAY_START to displayFormatter.format(startDate)
        )
    }
    
    private fun createWeeklyAlarmData(
        alarmId: String,
        title: String,
        originTitle: String,
        message: String,
        programId: String,
        channelId: String?,
        weekdays: List<Int>,
        hour: Int,
        minute: Int,
        deepLink: String,
        weekday: Int
    ): Map<String, Any?> {
        // Stores the start hour and minute rather than the trigger; every reader recomputes the
        // earlier trigger through minus5.
        return mapOf(
            KEY_ALARM_ID to alarmId,
            KEY_TITLE to title,
            KEY_ORIGIN_TITLE to originTitle,
            KEY_MESSAGE to message,
            KEY_TYPE to TYPE_WEEKLY,
            KEY_DEEPLINK to deepLink,
            KEY_PROGRAM_ID to programId,
            KEY_CHANNEL_ID to channelId,
            KEY_WEEKDAYS to weekdays,
            KEY_WEEKLY_START_HOUR to hour,
            KEY_WEEKLY_START_MINUTE to minute,
            KEY_WEEKDAY to weekday
        )
    }
    
    private fun createRecordFromData(id: String, data: Map<String, Any>): LocalAlarmRecord {
        // Any type other than WEEKLY, including a missing one, becomes ONE_TIME.
        val type = when (data[KEY_TYPE] as? String) {
            TYPE_WEEKLY -> AlarmType.WEEKLY
            else -> AlarmType.ONE_TIME
        }
        
        // Gson returns the weekdays list as Doubles, so each element is converted through Number.
        // A non-numeric element throws, which sends the calling query into its catch.
        val weekdays = when (val w = data[KEY_WEEKDAYS]) {
            is List<*> -> w.map { (it as Number).toInt() }.toSet()
            else -> emptySet()
        }
        
        return LocalAlarmRecord(
            id = id,
            title = data[KEY_TITLE] as? String ?: "",
            originTitle = data[KEY_ORIGIN_TITLE] as? String ?: "",
            message = data[KEY_MESSAGE] as? String,
            type = type,
            programId = data[KEY_PROGRAM_ID] as? String,
            channelId = data[KEY_CHANNEL_ID] as? String,
            deepLink = data[KEY_DEEPLINK] as? String,
            oneTimeStartKst = data[KEY_ONE_TIME_START] as? String,
            weeklyStartHourKst = (data[KEY_WEEKLY_START_HOUR] as? Number)?.toInt(),
            weeklyStartMinuteKst = (data[KEY_WEEKLY_START_MINUTE] as? Number)?.toInt(),
            weekdays = weekdays,
            originalStartKst = data[KEY_ORIGINAL_START] as? String,
            displayStartKst = data[KEY_DISPLAY_START] as? String,
            weekday = (data[KEY_WEEKDAY] as? Number)?.toInt()
        )
    }
    
    private fun formatIso(date: Date): String {
        // Renders the instant with Seoul's +09:00 offset, whatever the device zone is.
        return ZonedDateTime.ofInstant(date.toInstant(), kst).format(isoFormatter)
    }
}
