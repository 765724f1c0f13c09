/*
 * Collects app analytics events. configure builds a TidCounter tracker from a stored or newly
 * generated device identifier, adds app and display details, restores the saved login user and
 * registers for process lifecycle events. Each logging call builds an EventModel through makeEvent
 * and hands it to EventLogSender. makeEvent refreshes the session from the tracker's tidSupplier
 * and stamps counter, device and user fields on the event. Screen history and viewOrder supply the
 * previous screen, current screen and view order for later events. configure must run first: until
 * it sets tracker, makeEvent returns null and no logging call sends anything.
 */
package kr.co.raltalin.eventanalytics

import analytics.internal.EventLogSender
import analytics.internal.EventNameCallback
import analytics.internal.HashUtil
import analytics.internal.LiveDataUpdater
import app.analytics.CookieDefaults
import analytics.internal.SessionIdManager
import analytics.internal.TidCounter
import app.analytics.debug.AnalyticsLogger
import app.analytics.debug.AnalyticsLogger.logCaller
import app.analytics.debug.AnalyticsLogger.logFormatted
import app.analytics.debug.AnalyticsLogger.logPlain
import app.analytics.debug.AnalyticsLogger.logWithCaller
import app.analytics.debug.AnalyticsLogger.logWithCallerIfNotNull
import storage.ApplicationContextProvider

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.WindowManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

import kotlin.math.max

import kr.co.raltalin.eventanalytics.model.ClickType
import kr.co.raltalin.eventanalytics.model.ContentMetadataModel
import kr.co.raltalin.eventanalytics.model.EventModel
import kr.co.raltalin.eventanalytics.model.EventName
import kr.co.raltalin.eventanalytics.model.Gender
import kr.co.raltalin.eventanalytics.model.LiveData
import kr.co.raltalin.eventanalytics.model.LoginUserModel
import kr.co.raltalin.eventanalytics.model.MessageModel
import kr.co.raltalin.eventanalytics.model.PlayerType
import kr.co.raltalin.eventanalytics.model.ProgramMetadataModel
import kr.co.raltalin.eventanalytics.model.ScreenModel
import kr.co.raltalin.eventanalytics.model.Service
import kr.co.raltalin.eventanalytics.model.ServiceEngagementCondition
import kr.co.raltalin.eventanalytics.model.UserPlatform
import kr.co.raltalin.eventanalytics.model.ViewStatusModel

/**
 * configure registers this object with the process lifecycle, so onStateChanged receives app-wide
 * ON_START and ON_STOP events rather than per-activity ones.
 */
object EventAnalytics : LifecycleEventObserver {

    // 현재 시퀀스를 관장하는 트레커
    internal var  tracker: TidCounter? = null

    // 화면 순서
    internal var viewOrder: Int = 0

    // 프로그램 정보 저장
    internal var programMetadata: ProgramMetadataModel? = null

    // 콘텐츠 정보 저장
    internal var contentMetadata: ContentMetadataModel? = null

    private val pendingEvents = arrayListOf<EventModel>()

    private val sentEvents = arrayListOf<EventModel>()

    // 서비스
    private var service = Service.SBS

    /* 로그인 상태 */

    private var loginUser = LoginUserModel(UserPlatform.UNKNOWN, "")
    // 클릭에 의한 로그인
    internal var userStore: ApplicationContextProvider? = null

    /**
     * Holds the wall-clock milliseconds of the last ON_STOP; 0 means no background period is
     * pending, and ON_START then skips the session adjustment.
     */
    private var backgroundStartTime: Long = 0

    /**
     * Grows by one entry for each valid logScreenName call; the last entry is the current screen
     * and the one before it is the previous screen.
     */
    internal var screenHistory: ArrayList<ScreenModel> = arrayListOf()
    /**
     * Compared against the input by validateContentId; configure resets it to an empty string.
     */
    internal var originContentId: String = ""
    /**
     * Copied into the ctid field of content view status events.
     */
    internal var trackingId: String = ""
    internal var playerType = PlayerType.COMMON
    internal var counter = 0

    // SDK 콘솔 로거
    val logger = AnalyticsLogger

//============================================================
// region 공개
//============================================================
    /**
     * 분석 설정 초기화
     */
    fun configure(application: Application, service: Service, serviceEngagementCondition: ServiceEngagementCondition)
    {
        // 타이틀
        synchronized(HashUtil.lock) {
            // The banner is printed only when debug mode is on, because setDebugMode sets
            // quietMode to the inverse of its flag.
            if (!HashUtil.quietMode) {
                logPlain("-------------------------------------------------------------")
                logPlain("- EVENT ANALYTICS                                           -")
                logPlain("-------------------------------------------------------------")
            }
        }

        // 설정 출력
        logWithCaller(">> configure()")
        // An invalid condition is only reported below, and configuration carries on regardless.
        serviceEngagementCondition.print()

        // 템프 데이터 삭제
        if (this.screenHistory.size > 0)
            // Clearing all per-run state means calling configure again starts a fresh screen
            // sequence with view order 0 and no stored metadata.
            this.screenHistory = arrayListOf()
        this.viewOrder = 0
        this.originContentId = ""
        this.trackingId = ""
        this.programMetadata = null
        this.contentMetadata = null
        this.counter = 0

        // 이벤트 풀
        this.backgroundStartTime = 0
        this.pendingEvents.clear()
        this.sentEvents.clear()
        this.loginUser = LoginUserModel(UserPlatform.UNKNOWN,  "")
        this.backgroundStartTime = 0

        // 서비스
        this.service = service

        // 엔게이지먼트 조건
        if (!serviceEngagementCondition.validate())
            logCaller("wrong engagement condition")

        // 트랙커 설정
        val tracker = TidCounter()
        tracker.tidLabel = ""
        tracker.tidIndex = 1
        tracker.tidName = ""
        tracker.keyPrefix = ""
        tracker.keySuffix = ""
        tracker.lastKey = ""
        logWithCaller(">> IdentifierManager.init()")
        logWithCallerIfNotNull("++ webApp: true")
        val identifierStore = ApplicationContextProvider(application)
        tracker.store = identifierStore
        val uuid = identifierStore.getString("ea-uuid-key") ?: ""
        tracker.tidLabel = uuid
        // A stored source of "W" gives tidIndex 2, which makeEvent reports as usw = true; any
        // other value, or none, gives 1.
        tracker.tidIndex = if ((identifierStore.getString("ea-uuid-source-key") ?: "") == "W") 2 else 1

        // 저장된 식별자가 없으면 기기 아이디와 날짜로 생성
        if (uuid.isEmpty()) {
            // The date is formatted as eight digits (year, month, day), so a generated label has
            // the form of a UUID, a hyphen, then that date.
            val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
            var deviceId: String = try {
                Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                ""
            }
            try {
                if (deviceId.isNotEmpty())
                    // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always
                    // maps to the same value.
                    deviceId = UUID.nameUUIDFromBytes(deviceId.toByteArray(Charset.defaultCharset())).toString()
            } catch (e: Exception) {
            }
            if (deviceId.isEmpty())
                // This fallback runs when ANDROID_ID could not be read or hashing threw, so the
                // label is never built from an empty id.
                deviceId = UUID.randomUUID().toString()
            tracker.tidLabel = "$deviceId-$date"
            // The label is saved with source "A", so the next configure reads it back and skips
            // generation.
            identifierStore.put(tracker.tidLabel, "ea-uuid-key", -1L)
            identifierStore.put("A", "ea-uuid-source-key", -1L)
        }

        if (tracker.tidLabel.isNotEmpty()) {
            logWithCallerIfNotNull("uuid : ${tracker.tidLabel}")
            logWithCaller(">> initTrackingId()")
            // The session supplier is seeded with the device label; makeEvent later asks it for
            // the event carrier and session timing.
            tracker.tidSupplier = SessionIdManager(tracker.tidLabel)
            tracker.logCounts()
            val executor = Executors.newSingleThreadExecutor()
            // The advertising id lookup runs on its own executor thread, so configure does not
            // wait for it.
            executor.execute { fetchAdId(application, tracker) }
            // This reads the ad id saved by an earlier fetchAdId, so events have a value before
            // the background lookup finishes; it is empty on first run.
            tracker.tidName = identifierStore.getString("ea-adid-key") ?: ""
            logWithCallerIfNotNull("adId: ${tracker.tidName}")
        }
        else {
            logCaller("fail to generate uuid")
        }

        // 앱 정보
        val packageName = application.packageName
        tracker.keySuffix = packageName
        // If the package lookup throws, the version is left as an empty string.
        tracker.lastKey = try {
            application.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }

        // 기기 정보
        try {
            val configuration = application.resources.configuration
            // 태블릿 여부
            tracker.active = (configuration.screenLayout and 0xf) >= 3
            tracker.keyPrefix = application.resources.configuration.locales.get(0).language
            val manager = application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            // Width and height come from currentWindowMetrics on API 30 and above and from the
            // Display otherwise; both fall back to 0 when no WindowManager is available.
            tracker.lastCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                manager?.currentWindowMetrics?.bounds?.width() ?: 0
            else
                manager?.defaultDisplay?.width ?: 0
            tracker.lastIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                manager?.currentWindowMetrics?.bounds?.height() ?: 0
            else
                manager?.defaultDisplay?.height ?: 0
        } catch (e: Exception) {
        }

        // 트랙커 저장
        this.tracker = tracker

        // 로그인 시작
        if (tracker.tidLabel.isNotBlank()) {
            // This restores the login saved by setUserProperty under the same keys, then
            // subscribes to lifecycle events; it is skipped when the label is blank.
            this.userStore = ApplicationContextProvider(application)
            this.loginUser.userNo = (this.userStore?.getString("ea-user-no-key") ?: "")
            this.loginUser.lPlatform = UserPlatform.platformToEnum(this.userStore?.getString("ea-user-plt-key") ?: "")
            // 저장된 연령은 사용하지 않음
            this.userStore?.getString("ea-user-age-key")
            this.loginUser.age = 0
            this.loginUser.gender = Gender.genderToEnum(this.userStore?.getString("ea-user-gender-key") ?: "")

            // 앱 상태 변경 감지 등록
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    /**
     * 사용자 속성값
     */
    fun setUserProperty(user: LoginUserModel?) {
        logWithCaller(">> setUserProperty()")
        if (user != null) {
            user.print()
            // An invalid user returns here, before the summary is logged and before anything is
            // saved, so the previous user stays in effect.
            if (!user.validate())
                return

            // 사용자 지정
            this.loginUser = user

            // 이벤트 전송
            val clickEvent = this.userStore?.getClickUser()
            // A pending click with a screen name produces LOGINCOMPLETION for a LOGIN click and
            // SIGNUPCOMPLETION otherwise; loginUser is assigned first, so the event carries the
            // new user.
            if (clickEvent != null && !clickEvent.screenName.isNullOrEmpty()) {
                val event = makeEvent(if (clickEvent.clickType == ClickType.LOGIN)
                    EventName.LOGINCOMPLETION
                else
                    EventName.SIGNUPCOMPLETION)
                // The stored click is cleared only once an event was built and sent, so a missing
                // tracker leaves it in place for a later call.
                if (event != null) {
                    event.scr = clickEvent.screenName
                    event.setParameter(clickEvent.parameter)
                    logEvent(event)

                    // 이벤트 정보 삭제
                    this.userStore?.setClickUser(null)
                }
            }
        }
        else {
            // 기본값으로 할당
            logWithCaller("++ reset user property")
            this.loginUser = LoginUserModel(UserPlatform.UNKNOWN, "")
        }

        // 유저 정보 출력
        logPlain("[ 로그인 설정 ]")
        logFormatted("로그인 플랫폼: ${this.loginUser.lPlatform.value}")
        logFormatted("로그인 식별자: ${this.loginUser.userNo ?: ""}" +
                "연령: ${this.loginUser.age}" +
                "성별: ${this.loginUser.gender.value}")

        // 세션 저장
        val userNo = this.loginUser.userNo
        // Saving under the keys configure reads means the next launch restores this user; nothing
        // is saved when userNo is null.
        if (userNo != null) {
            this.userStore?.put(userNo, "ea-user-no-key", -1L)
            this.userStore?.put(this.loginUser.lPlatform.value, "ea-user-plt-key", -1L)
            this.userStore?.put(this.loginUser.age, "ea-user-age-key", -1L)
            this.userStore?.put(this.loginUser.gender.value, "ea-user-gender-key", -1L)
        }
    }

    /**
     * 푸시 메시지 선택 로깅
     */
    fun logPushSelection(message: MessageModel) {
        logWithCaller(">> logPushSelection()")
        logWithCallerIfNotNull("message: $message")

        // 로깅할 수 있으면 실행
        logWithCallerIfNotNull("screenEngagement: ${true}")
        if (message.validate()) {
            // 이벤트 전송
            val event = makeEvent(EventName.SELECTEPUSH)
            if (event != null) {
                // 공통 사항 할당
                event.scr = getCurrentScreenName()
                // logScreenName increments viewOrder after using it, so subtracting one gives the
                // current screen's order: after three screen views viewOrder is 3 and vo is 2,
                // floored at 0 before any screen.
                event.vo = max(this.viewOrder - 1, 0)

                event.setMessage(message)

                logEvent(event) { _ ->
                }
            }
        }
    }

    /**
     * 스크린 정보 로깅
     */
    fun logScreenName(screenModel: ScreenModel) {
        logWithCaller(">> logScreenName()")
        screenModel.print()

        // 로깅할 수 있으면 실행
        if (screenModel.validate()) {
            // 이벤트 전송
            val event = makeEvent(EventName.SCREENVIEW)
            if (event != null) {
                val name = screenModel.name
                // Any name starting with "http", which also covers "https", is replaced by a fixed
                // web view label before it enters the history.
                if (name != null && (name.startsWith("http") || name.startsWith("https")))
                    screenModel.name = "웹뷰"

                // 이전 스크린 저장
                this.screenHistory.add(screenModel)

                // 공통 사항 할당
                event.pscr = this.screenHistory.getOrNull(this.screenHistory.size - 2)?.name ?: ""
                event.scr = getCurrentScreenName()
                // vo takes the value before the increment, so the first screen is 0 and the second
                // is 1.
                event.vo = this.viewOrder

                // 뷰 증가
                this.viewOrder++

                this.screenHistory.lastOrNull()?.engagementTimeMs

                logEvent(event, null)
            }
        }
    }

    /**
     * 콘텐츠 상태값
     */
    fun logContentViewStatus(contentId: String, viewStatus: ViewStatusModel): Boolean {
        // 로깅할 수 있으면 실행

        // 이벤트 전송
        if (contentId.isNotEmpty()) {
            // The method returns true only when an event was built and sent; an empty contentId or
            // a missing tracker gives false.
            val event = makeEvent(EventName.CONTENTVIEWSTATUS)
            if (event != null) {
                // 공통 사항 할당
                event.ctid = this.trackingId
                event.cid = contentId
                event.setPlayerType(playerType, false)
                // Program and content metadata are attached only when the stored content metadata
                // belongs to this same contentId.
                if (this.contentMetadata?.id == contentId) {
                    // 추가 정보 할당
                    event.setProgramMetadata(this.programMetadata)
                    event.setContentMetadata(this.contentMetadata)
                }
                event.setViewStatus(viewStatus)

                logEvent(event, null)

                return true
            }
        }

        return false
    }
//============================================================
// region 비공개
//============================================================
    // 비공개 이벤트 로깅
    private fun logEvent(event: EventModel?, callback: ((Boolean) -> Unit)? = null) {
        if (event != null)
            EventLogSender.instance.sendLog(event, callback)
    }

    /**
     * The current screen is the last history entry; an empty history or a null name gives an empty
     * string.
     */
    internal fun getCurrentScreenName(): String
    {
        return this.screenHistory.getOrNull(this.screenHistory.size - 1)?.name ?: ""
    }

    // 이벤트 생성
    internal fun makeEvent(eventName: EventName): EventModel? {
        // 이벤트 생성
        val apiRequest = this.tracker?.tidSupplier?.refreshSession()
        if (apiRequest != null) {
            // When the refreshed session reports isPaused, the tracker's logCounts runs before the
            // counts are copied into the event.
            if (apiRequest.isPaused)
                this.tracker?.logCounts()
            this.tracker?.run {
                apiRequest.pending.uuid = this.tidLabel
                apiRequest.pending.usw = this.tidIndex == 2
                apiRequest.pending.tid = apiRequest.requests as String
                apiRequest.pending.adid = this.tidName
                apiRequest.pending.tc = this.totalCount
                apiRequest.pending.tcd = this.dailyCount
                apiRequest.pending.tcw = this.weeklyCount
                apiRequest.pending.tcm = this.monthlyCount
                apiRequest.pending.ev = eventName.value
                apiRequest.pending.et = eventName.type
                // Elapsed time is now minus (lastStillTime + requestCount); requestCount includes
                // background time added by onStateChanged, so that time is excluded. With
                // lastStillTime 1000, 300 ms in background and now 2000, ett is 700.
                apiRequest.pending.ett = this.tidSupplier?.run {
                    (Date().time - (this.lastStillTime + this.requestCount)).toInt()
                } ?: 0
                apiRequest.pending.dt = if (this.active) "T" else "S"
                apiRequest.pending.pkg = this.keySuffix
                apiRequest.pending.apv = this.lastKey
                apiRequest.pending.lc = this.keyPrefix
                apiRequest.pending.sw = this.lastCount
                apiRequest.pending.sh = this.lastIndex
            }
        }
        if (apiRequest != null) {
            // Service and login user fields are written after the tracker fields, on every event
            // that makeEvent returns.
            apiRequest.pending.sid = service.value
            apiRequest.pending.run {
                this.un = (this@EventAnalytics.loginUser.userNo ?: "")
                this.lplt = this@EventAnalytics.loginUser.lPlatform.toString()
                this.ua = this@EventAnalytics.loginUser.age
                this.ug = this@EventAnalytics.loginUser.gender.toString()
            }
        }
        else {
            // 트랙커 정보를 찾을 수 없음
            logCaller("fail to make event: ${eventName.value}")
            // The result is null when there is no tracker, no session supplier, or refreshSession
            // returns null; callers then send nothing.
            return null
        }

        return apiRequest.pending
    }

    /**
     * 콘텐츠 아이디 검증
     */
    private fun validateContentId(contentId: String): Boolean {
        // A content id passes only when it is non-empty and equal to originContentId.
        if (contentId.isEmpty()) {
            // 콘텐츠 아이디가 유효하지 않음
            logCaller("empty content id")
            return false
        }
        else if (this.originContentId != contentId) {
            // 콘텐츠 아이디가 이전 아이디와 불일치
            logCaller("invalid content id (origin: ${this.originContentId}, input: $contentId)")
            return false
        }

        return true
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event)
    {
        logWithCaller(">> onStateChanged()")
        logWithCallerIfNotNull("event: $event")

        when(event) {
            Lifecycle.Event.ON_START -> {
                // 백그라운드에서 포그라운드로 전환될 때
                logWithCaller(">> appDidEnterForeground()")
                logWithCallerIfNotNull("++ backgroundStartTime: $backgroundStartTime")
                // An ON_START without a preceding ON_STOP, such as the first launch, finds 0 and
                // makes no adjustment.
                if (backgroundStartTime == 0.toLong())
                    return

                // 백그라운드 유지 시간 (ms)
                val elapse = (Date().time - backgroundStartTime)
                // Resetting here keeps a repeated ON_START from adding the same background period
                // twice.
                this.backgroundStartTime = 0

                logWithCallerIfNotNull("++ elapse: ${elapse / 1000}s")

                // ms 차이만큼 등록
                this.tracker?.tidSupplier?.run {
                    // For example, a 30-second background stay adds 30000 to requestCount, which
                    // shrinks ett in later events by that amount.
                    this.requestCount += elapse
                }
            }
            Lifecycle.Event.ON_STOP -> {
                logWithCaller(">> appDidEnterBackground()")
                // 포그라운드에서 백그라운드로 전환될 때
                this.backgroundStartTime = Date().time
            }
            else -> {
                // do nothing
            }
        }
    }

    fun setDebugMode(
        isDebug: Boolean,
        suppressExhaustedHash: Boolean = false,
    )
    {
        logWithCaller(">> setDebugMode()")
        logWithCallerIfNotNull("mode: $isDebug")
        logWithCallerIfNotNull("level: SUMMARY")

        // Debug mode off sets quietMode, which suppresses the configure banner; the log level is
        // always set to 1.
        HashUtil.quietMode = !isDebug
        HashUtil.logLevel = 1
        // The sender's debugMode follows suppressExhaustedHash, not isDebug.
        EventLogSender.instance.debugMode = suppressExhaustedHash
    }

    /**
     * 광고 식별자 조회 (own thread): the advertising id goes to the tracker and the store.
     */
    internal fun fetchAdId(app: Context, counter: TidCounter) {
        AnalyticsLogger.info(">> initTrackingId()")
        try {
            val advertisingIdInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(app)
            // With limited ad tracking the stored id is left unchanged, so any value read earlier
            // stays in tidName.
            if (advertisingIdInfo.isLimitAdTrackingEnabled) {
                AnalyticsLogger.info("fail to get adId (reason : isLimitAdTrackingEnabled)")
            } else {
                // The store is written only when the id differs from the current one; a null id is
                // stored as an empty string.
                if (counter.tidName != advertisingIdInfo.id) {
                    val id = advertisingIdInfo.id ?: ""
                    counter.tidName = id
                    counter.store.put(id, "ea-adid-key", -1L)
                }
                AnalyticsLogger.debug("deviceAdId: " + counter.tidName)
            }
        } catch (e: Exception) {
            // Any exception from the lookup is logged and leaves tidName and the store unchanged.
            AnalyticsLogger.error("AdError : $e")
        }
    }

    /**
     * 방송 정보 조회 (getLiveInfo): every path ends in onAnswer, true with the parsed data or false with null.
     */
    internal fun getLiveInfo(channelId: String, onAnswer: LiveDataUpdater) {
        try {
            // The request runs synchronously on the caller's thread, so any failure there,
            // including connection errors, ends in the outer catch with false and null.
            val connection = URL(CookieDefaults.server("https://apis.broadcaster.example/play-api/1.0/onair/channel/" + channelId
                    + "/flag")).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            // Any status other than 200 reports failure without reading the body.
            if (connection.responseCode != 200) {
                onAnswer.invoke(false, null)
                return
            }
            // The body is always decoded as UTF-8, and use closes the reader once the text has
            // been read.
            val body = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192)
                .use { it.readText() }
            try {
                // A body that Gson cannot map to LiveData reports false and null instead of
                // throwing.
                val data = Gson().fromJson(body, LiveData::class.java)
                onAnswer.invoke(true, data)
            } catch (e: Exception) {
                onAnswer.invoke(false, null)
            }
        } catch (e: Exception) {
            onAnswer.invoke(false, null)
        }
    }

    // 앱의 호출 이름
    fun configure2(context: Context, service: Service, serviceCodition: ServiceEngagementCondition) =
        configure(context.applicationContext as Application, service, serviceCodition)

    /**
     * setDebugMode2 and the following wrappers forward their arguments unchanged; unlike
     * setDebugMode, setDebugMode2 requires suppressExhaustedHash to be passed explicitly.
     */
    fun setDebugMode2(isDebug: Boolean, suppressExhaustedHash: Boolean) = setDebugMode(isDebug, suppressExhaustedHash)

    fun setUserProperty2(user: LoginUserModel?) = setUserProperty(user)

    fun logPushSelection2(message: MessageModel) = logPushSelection(message)

    fun logScreenName2(screenModel: ScreenModel) = logScreenName(screenModel)
}
// endregion
