/*
 * Extends WebView into the app's web container and a JavaScript bridge. setup() configures the
 * settings, user agent, both clients and cookies, and registers the view itself under the script
 * name "inapp", so every @JavascriptInterface method can be called from page script. Most bridge
 * methods log their arguments and forward to webScriptInterface, which the host must set. The
 * alarm, purchase and query methods first check their input and permissions, then call
 * LocalAlarmService or the host, and answer the page through callCallbackId. Bridge calls arrive
 * on a background thread, so work that touches the view is posted to the main looper; destroy()
 * cancels the coroutine scope used by the weekly schedule lookup.
 */
package com.veltavo.talvozo.webview

import app.analytics.AnalyticsManager
import app.analytics.CookieDefaults
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.app.NotificationManagerCompat
import com.veltavo.talvozo.R
import com.veltavo.talvozo.alarm.LocalAlarmHelper
import com.veltavo.talvozo.alarm.LocalAlarmService
import com.veltavo.talvozo.billing.GoogleBilling
import com.veltavo.talvozo.data.model.AlarmType
import com.veltavo.talvozo.data.model.ConfigWebModel
import com.veltavo.talvozo.data.model.LocalAlarmRecord
import com.veltavo.talvozo.data.repository.GolfContentRepository
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import com.google.gson.Gson
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.network.ServiceLocator
import app.golf.player.ContentType2
import media.util.PrefsHolder

class GolfWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * Role of this instance inside the host. Only HOME and PLAYER are tested here, through isMain
     * and isPlayer. NONE is the default until the host assigns a type.
     */
    enum class WebViewType {
        HOME,
        SUB,
        POPUP,
        PLAYER,
        NONE
    }

    var isAdBannerRedirect: Boolean = false

    var isProgramTemplate: Boolean = false

    var isFirstLoaded: Boolean = false

    // web view client
    private lateinit var golfWebViewClient: GolfWebViewClient
    /**
     * Both clients are lateinit and assigned in setup(), which init calls. The interface setters
     * and destroy() rely on them being initialized at that point.
     */
    private lateinit var golfChromeClient: GolfWebChromeClient

    // service configure
    var webConfig: ConfigWebModel? = null

    /**
     * Setting this pushes the same reference into both clients, so page events from either reach
     * one listener. Assigning null detaches both.
     */
    var webViewInterface: GolfWebInterface? = null
        set(value) {
            field = value
            golfWebViewClient.webViewInterface = value
            golfChromeClient.webViewInterface = value
        }

    // native script interface
    var webScriptInterface: GolfWebScriptInterface? = null
        set(value) {
            // Host-side handler for bridge calls, also handed to both clients. While it is null,
            // each forwarding bridge method does nothing because of the safe call.
            field = value
            golfWebViewClient.webScriptInterface = value
            golfChromeClient.webScriptInterface = value
        }

    var webViewType: WebViewType = WebViewType.NONE

    fun isMain(): Boolean = webViewType == WebViewType.HOME

    fun isPlayer(): Boolean = webViewType == WebViewType.PLAYER

    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope. Dispatchers.Main
     * starts launched code on the UI thread, and the callbacks that code fires run there too.
     */
    private val webViewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    init {
        setup()
    }

    /**
     * The WebView is torn down first, then both clients release their references. Cancelling the
     * scope last stops a weekly-schedule coroutine that is still pending.
     */
    override fun destroy() {
        super.destroy()
        golfWebViewClient.release()
        golfChromeClient.release()
        webViewScope.cancel()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setup() {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            textZoom = 100 // 안드로이드 글씨 사이즈 변하지 않게
            cacheMode = WebSettings.LOAD_DEFAULT // 캐시 모드
            // Compatibility mode lets an HTTPS page load some HTTP subresources, following
            // WebView's rules for this mode.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            databaseEnabled = true
            allowFileAccess = true
            allowContentAccess = true

            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true

            // With multiple windows enabled, window.open and target=_blank links are passed to the
            // chrome client's onCreateWindow instead of replacing the current page.
            setSupportMultipleWindows(true)  // enable
            javaScriptCanOpenWindowsAutomatically = true // enable

            // User-Agent (기존 유저에이전트를 유지 처리를 위하여 순차적으로 붙임)
            val sizedType = context.resources.configuration.smallestScreenWidthDp
            // A device whose smallest width is 600dp or more reports as tablet. For example, a
            // 411dp device reports as phone.
            val deviceType = if (sizedType >= 600) "tablet" else "phone"
            with (PrefsHolder.prefs) {
                val viewMode = getBoolean("pref_is_analytics_viewer_mode", false)
                // The app token is appended to the platform user agent, so the original string
                // stays in front. It has the form FairwayApp/<deviceType>/AOS/<fixed string>. When
                // the viewer-mode preference is true, an extra EADebugLog token follows it.
                userAgentString = if (!viewMode) {
                    "$userAgentString ${String.format("FairwayApp/%s/AOS/%s", deviceType, "7.5.5")}"
                } else {
                    "$userAgentString ${String.format("FairwayApp/%s/AOS/%s", deviceType, "7.5.5")} EADebugLog"
                }
            }
        }

        // set webviewClient
        golfWebViewClient = GolfWebViewClient()
        webViewClient = golfWebViewClient

        // set chromeClient
        golfChromeClient = GolfWebChromeClient()
        webChromeClient = golfChromeClient

        // set cookie
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie acceptance is a per-WebView setting, so it is set for this instance.
        // The global accept flag above covers first-party cookies.
        cookieManager.setAcceptThirdPartyCookies(this, true)

        // set JavascriptInterface
        addJavascriptInterface(this, "inapp")
    }

    /**
     * The page receives pending before the host shows the notification-permission alert, so it
     * learns that no alarm was scheduled yet. Callers return right after this call.
     */
    private fun showDeviceNotificationAlert(callbackId: String?) {
        callCallbackId(callbackId, "pending")
        webScriptInterface?.showDeviceNotificationAlert()
    }

    /**
     * A null or empty id is ignored without any answer. No callback exists for this call in either
     * case.
     */
    @JavascriptInterface
    fun cancelOneTimeSchedule(id: String?) {
        LOG.logger.debug(">> JavascriptInterface.cancelOneTimeSchedule()")
        LOG.logger.debug("  ++ id: $id")

        if (id.isNullOrEmpty()) return

        val service = LocalAlarmService.getInstance(context)
        service.cancelOneTime(id)
    }

    /**
     * Same behavior as cancelOneTimeSchedule, keyed by programId instead of an alarm id.
     */
    @JavascriptInterface
    fun cancelWeeklySchedule(programId: String?) {
        LOG.logger.debug(">> JavascriptInterface.cancelWeeklySchedule()")
        LOG.logger.debug("  ++ programId: $programId")

        if (programId.isNullOrEmpty()) return

        val service = LocalAlarmService.getInstance(context)
        service.cancelWeekly(programId)
    }

    @JavascriptInterface
    fun closeChatOrComment() {
        LOG.logger.debug(">> JavascriptInterface.closeChatOrComment()")

        // Posted to the main looper because this bridge call arrives off the UI thread and the
        // host may change views.
        Handler(Looper.getMainLooper()).post {
            webScriptInterface?.closeChatOrComment()
        }
    }

    @JavascriptInterface
    fun closeWebView() {
        LOG.logger.debug(">> JavascriptInterface.closeWebView()")
        webScriptInterface?.closeWebView()
    }

    @JavascriptInterface
    fun getAllCookies(): String {
        LOG.logger.debug(">> JavascriptInterface.getAllCookies()")

        if (!isCookiePageAllowed()) return "{}"

        val cookieManager = CookieManager.getInstance()
        // Four spellings of the service domain: with and without a leading dot, and its sports
        // subdomain. The same cookie may appear under several keys.
        val domains = listOf(
            "broadcast.example", ".broadcast.example", "sports.broadcast.example", ".sports.broadcast.example"
        )

        val filtered = domains.mapNotNull { domain ->
            val raw = cookieManager.getCookie(domain)
            if (raw.isNullOrEmpty()) null else domain to raw
        }.toMap()

        return try {
            com.google.gson.Gson().toJson(filtered)
        } catch (e: Exception) {
            "{}"
        }
    }

    // true when the page currently shown belongs to the app's web origin or the service domain
    private fun isCookiePageAllowed(): Boolean {
        // Precondition: this must run off the main thread, as the bridge call does. The url getter
        // needs the UI thread, so the read is posted there while this thread blocks on the latch
        // until the posted block counts it down.
        val latch = CountDownLatch(1)
        var pageUrl: String? = null
        Handler(Looper.getMainLooper()).post {
            pageUrl = url
            latch.countDown()
        }
        latch.await()
        // No page loaded, or a URL without a host, means the page is denied.
        val current = pageUrl ?: return false
        val host = Uri.parse(current).host ?: return false
        // The front origin comes from AnalyticsManager.cookieUrl, with CookieDefaults.defaultUrl
        // as the fallback, and its host must match exactly. The service domain matches itself or
        // any name ending in a dot plus that domain, so a host that only shares its trailing
        // letters without the dot fails.
        val front = Uri.parse(AnalyticsManager.cookieUrl ?: CookieDefaults.defaultUrl).host
        return host == front || host == "broadcast.example" || host.endsWith(".broadcast.example")
    }

    @JavascriptInterface
    fun getDeviceId(): String {
        LOG.logger.debug(">> JavascriptInterface.getDeviceId()")
        // A missing preference yields an empty string, never null, because orEmpty covers a null
        // result.
        return PrefsHolder.prefs.getString("pref_device_id", "").orEmpty()
    }

    @JavascriptInterface
    fun getPushToken(): String {
        LOG.logger.debug(">> JavascriptInterface.getPushToken()")
        return PrefsHolder.prefs.getString("pref_fcm_token", "").orEmpty()
    }

    @JavascriptInterface
    fun login(returnUrl: String?) {
        LOG.logger.debug(">> JavascriptInterface.login()")
        LOG.logger.debug("  ++ returnUrl: $returnUrl")
        // The host handles login first. The cookie flush is then posted to the main thread to
        // write the current cookie store to persistent storage. A failed flush is only logged.
        webScriptInterface?.login(returnUrl)

        Handler(Looper.getMainLooper()).post {
            try {
                CookieManager.getInstance().flush()
            } catch (e: Exception) {
                LOG.logger.error(e)
            }
        }
    }

    @JavascriptInterface
    fun logout(returnUrl: String?) {
        LOG.logger.debug(">> JavascriptInterface.logout()")
        LOG.logger.debug("  ++ returnUrl: $returnUrl")
        // Same order as login: forward to the host, then flush cookies on the main thread.
        webScriptInterface?.logout(returnUrl)

        Handler(Looper.getMainLooper()).post {
            try {
                CookieManager.getInstance().flush()
            } catch (e: Exception) {
                LOG.logger.error(e)
            }
        }
    }

    @JavascriptInterface
    fun moveHome() {
        LOG.logger.debug(">> JavascriptInterface.moveHome()")
        webScriptInterface?.moveHome()
    }

    @JavascriptInterface
    fun openBrowser(url: String?) {
        LOG.logger.debug(">> JavascriptInterface.openBrowser()")
        LOG.logger.debug("  ++ url: $url")
        webScriptInterface?.openBrowser(url)
    }

    @JavascriptInterface
    fun openChatOrComment() {
        LOG.logger.debug(">> JavascriptInterface.openChatOrComment()")

        Handler(Looper.getMainLooper()).post {
            webScriptInterface?.openChatOrComment()
        }
    }

    @JavascriptInterface
    fun openLiveAlarmSetting() {
        LOG.logger.debug(">> JavascriptInterface.openLiveAlarmSetting()")
        webScriptInterface?.openLiveAlarmSetting()
    }

    fun openMainWeb(url: String?, loadWebView: Boolean = true) {
        LOG.logger.debug(">> openMainWeb()")
        LOG.logger.debug("  ++ url: $url")
        LOG.logger.debug("  ++ loadWebView: $loadWebView")
        webScriptInterface?.openMainWeb(url, loadWebView)
    }

    @JavascriptInterface
    fun openNotification() {
        LOG.logger.debug(">> JavascriptInterface.openNotification()")
        webScriptInterface?.openNotification()
    }

    @JavascriptInterface
    fun openSetting() {
        LOG.logger.debug(">> JavascriptInterface.openSetting()")
        webScriptInterface?.openSetting()
    }

    /**
     * Native-only entry, like openMainWeb, and it writes no log.
     */
    fun openSubImmediately(url: String) {
        webScriptInterface?.openSubImmediately(url)
    }

    @JavascriptInterface
    fun openSubWeb(url: String?) {
        LOG.logger.debug(">> JavascriptInterface.openSubWeb()")
        LOG.logger.debug("  ++ url: $url")
        webScriptInterface?.openSubWeb(url)
    }

    @JavascriptInterface
    fun playClip(channelId: String?, url: String?) {
        LOG.logger.debug(">> JavascriptInterface.playClip()")
        LOG.logger.debug("  ++ mediaId: $channelId")
        LOG.logger.debug("  ++ url: $url")
        val playUrl = PlayerFragment.buildDeepLink(ContentType2.CLIP, channelId, url)
        webScriptInterface?.playMedia(playUrl)
    }

    @JavascriptInterface
    fun playLive(channelId: String?, url: String?) {
        LOG.logger.debug(">> JavascriptInterface.playLive()")
        LOG.logger.debug("  ++ channelId: $channelId")
        LOG.logger.debug("  ++ url: $url")

        val playUrl = PlayerFragment.buildDeepLink(ContentType2.LIVE, channelId, url)
        webScriptInterface?.playMedia(playUrl)
    }

    @JavascriptInterface
    fun playVod(channelId: String?, url: String?) {
        LOG.logger.debug(">> JavascriptInterface.playVod()")
        LOG.logger.debug("  ++ mediaId: $channelId")
        LOG.logger.debug("  ++ url: $url")
        val playUrl = PlayerFragment.buildDeepLink(ContentType2.VOD, channelId, url)
        webScriptInterface?.playMedia(playUrl)
    }

    @JavascriptInterface
    fun queryAlarmById(id: String?, callbackId: String?) {
        LOG.logger.debug(">> JavascriptInterface.queryAlarmById()")
        LOG.logger.debug("  ++ id: $id")
        LOG.logger.debug("  ++ callbackId: $callbackId")

        if (id.isNullOrEmpty()) {
            callCallbackId(callbackId, null)
            return
        }

        val service = LocalAlarmService.getInstance(context)
        service.queryById(id) { alarm: LocalAlarmRecord? ->
            val map = alarm?.let { alarmMap(it) }
            if (map == null) {
                callCallbackId(callbackId, null)
                return@queryById
            }

            val json = try {
                Gson().toJson(map)
            } catch (e: Exception) {
                ""
            }
            // escape for use inside a single-quoted JS string
            val safeJson = json.replace("\\", "\\\\").replace("'", "\\'")
            callCallbackId(callbackId, safeJson)
        }
    }

    @JavascriptInterface
    fun queryAlarmsByDate(channelId: String?, queryDate: String?, callbackId: String?) {
        LOG.logger.debug(">> JavascriptInterface.queryAlarmsByDate()")
        LOG.logger.debug("  ++ channelId: $channelId")
        LOG.logger.debug("  ++ queryDate: $queryDate")
        LOG.logger.debug("  ++ callbackId: $callbackId")

        if (queryDate.isNullOrEmpty() || callbackId.isNullOrEmpty()) {
            callCallbackId(callbackId, null)
            return
        }

        val service = LocalAlarmService.getInstance(context)
        service.queryByDate(channelId, queryDate) { alarms: List<LocalAlarmRecord> ->
            val mapped = alarms.mapNotNull { alarmMap(it) }
            val json = try {
                Gson().toJson(mapped)
            } catch (e: Exception) {
                ""
            }
            // escape for use inside a single-quoted JS string
            val safe = json.replace("\\", "\\\\").replace("'", "\\'")
            callCallbackId(callbackId, safe)
        }
    }

    @JavascriptInterface
    fun requestInAppPurchase(productId: String?, subscription: Boolean, callbackId: String?) {
        LOG.logger.debug(">> JavascriptInterface.requestInAppPurchase()")
        LOG.logger.debug("  ++ productId: $productId")
        LOG.logger.debug("  ++ subscription: $subscription")

        if (productId.isNullOrEmpty() || callbackId.isNullOrEmpty()) {
            this.callCallbackId(callbackId, GoogleBilling.makeJsonResult(false, -1, productId ?: ""))
            return
        }

        webScriptInterface?.requestInAppPurchase(productId, subscription, callbackId)
    }

    @JavascriptInterface
    fun scheduleLiveOneTime(channelId: String?, title: String?, datetime: String?, url: String?, callbackId: String?) {
        LOG.logger.debug(">> JavascriptInterface.scheduleLiveOneTime()")
        LOG.logger.debug("  ++ channelId: $channelId")
        LOG.logger.debug("  ++ title: $title")
        LOG.logger.debug("  ++ datetime: $datetime")
        LOG.logger.debug("  ++ url: $url")
        LOG.logger.debug("  ++ callbackId: $callbackId")

        if (channelId.isNullOrEmpty() || title.isNullOrEmpty() || datetime.isNullOrEmpty() || url.isNullOrEmpty()) {
            callCallbackId(callbackId, "fail")
            return
        }

        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            showDeviceNotificationAlert(callbackId)
            return
        }

        // Without exact-alarm permission, the host is asked to request it and the page receives
        // pending. Nothing here retries, so the page must call again after the grant.
        if (!LocalAlarmHelper.canScheduleExactAlarms(context)) {
            webScriptInterface?.requestExactAlarmPermission()
            callCallbackId(callbackId, "pending")
            return
        }

        val alarmTitle = context.getString(R.string.app_name)
        val message = context.getString(R.string.scheduleLiveAlarmMsg, title)
        val service = LocalAlarmService.getInstance(context)
        service.scheduleOneTime(
            datetime, channelId, alarmTitle, title, message,
            alarmTimeKst = datetime, deeplink = url, isLive = true
        ) { success ->
            callCallbackId(callbackId, if (success) "success" else "fail")
        }
    }

    @JavascriptInterface
    fun scheduleLiveWeekly(channelId: String?, programId: String?, url: String?, callbackId: String?) {
        LOG.logger.debug(">> JavascriptInterface.scheduleLiveWeekly()")
        LOG.logger.debug("  ++ channelId: $channelId")
        LOG.logger.debug("  ++ programId: $programId")
        LOG.logger.debug("  ++ url: $url")
        LOG.logger.debug("  ++ callbackId: $callbackId")

        if (channelId.isNullOrEmpty() || programId.isNullOrEmpty() || url.isNullOrEmpty()) {
            callCallbackId(callbackId, "fail")
            return
        }

        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            showDeviceNotificationAlert(callbackId)
            return
        }

        if (!LocalAlarmHelper.canScheduleExactAlarms(context)) {
            webScriptInterface?.requestExactAlarmPermission()
            callCallbackId(callbackId, "pending")
            return
        }

        webViewScope.launch {
            val smrModel = GolfContentRepository(ServiceLocator.getContentService()).fetchSmrProgram(programId)
            if (smrModel == null) {
                callCallbackId(callbackId, "fail")
                return@launch
            }

            val startTime = smrModel.startTime
            // startTime must be exactly four digits, read as two-digit hour then two-digit minute.
            // For example, 2130 gives hour 21 and minute 30.
            if (startTime.isNullOrEmpty() || startTime.length != 4 || !startTime.all { it.isDigit() }) {
                callCallbackId(callbackId, "fail")
                return@launch
            }

            val startHour = startTime.substring(0, 2).toIntOrNull() ?: 0
            val startMinute = startTime.substring(2, 4).toIntOrNull() ?: 0
            // Day codes are matched case-insensitively through uppercase, and unknown codes are
            // skipped. For example, [mon, FRI, xx] becomes MONDAY and FRIDAY. A null list, or one
            // with only unknown codes, fails below.
            val days = smrModel.weeks?.mapNotNull { dayOfWeekKr ->
                when (dayOfWeekKr.uppercase()) {
                    "MON" -> Calendar.MONDAY
                    "TUE" -> Calendar.TUESDAY
                    "WED" -> Calendar.WEDNESDAY
                    "THU" -> Calendar.THURSDAY
                    "FRI" -> Calendar.FRIDAY
                    "SAT" -> Calendar.SATURDAY
                    "SUN" -> Calendar.SUNDAY
                    else -> null
                }
            } ?: emptyList()

            if (days.isEmpty()) {
                callCallbackId(callbackId, "fail")
                return@launch
            }

            val alarmTitle = context.getString(R.string.app_name)
            val message = context.getString(R.string.scheduleLiveAlarmMsg, smrModel.title)
            val service = LocalAlarmService.getInstance(context)
            // A null program title becomes an empty string for the service call, while the message
            // above formats smrModel.title as given.
            service.scheduleLiveWeekly(alarmTitle, smrModel.title ?: "", message, channelId, programId, startHour, startMinute, days, url) { success ->
                callCallbackId(callbackId, if (success) "success" else "fail")
            }
        }
    }

    @JavascriptInterface
    fun scheduleOneTime(id: String?, title: String?, message: String?, datetime: String?, minutesBeforeAlarm: Int, url: String?, callbackId: String?) {
        LOG.logger.debug(">> JavascriptInterface.scheduleOneTime()")
        LOG.logger.debug("  ++ id: $id")
        LOG.logger.debug("  ++ title: $title")
        LOG.logger.debug("  ++ message: $message")
        LOG.logger.debug("  ++ datetime: $datetime")
        LOG.logger.debug("  ++ minutesBeforeAlarm: $minutesBeforeAlarm")
        LOG.logger.debug("  ++ url: $url")
        LOG.logger.debug("  ++ callbackId: $callbackId")

        if (id.isNullOrEmpty() || title.isNullOrEmpty() || message.isNullOrEmpty() || datetime.isNullOrEmpty() || url.isNullOrEmpty()) {
            LOG.logger.error("-- invalid arguments")
            callCallbackId(callbackId, "fail")
            return
        }

        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            showDeviceNotificationAlert(callbackId)
            return
        }

        if (!LocalAlarmHelper.canScheduleExactAlarms(context)) {
            webScriptInterface?.requestExactAlarmPermission()
            callCallbackId(callbackId, "pending")
            return
        }

        val service = LocalAlarmService.getInstance(context)
        service.scheduleOneTime(
            id,
            title = title,
            originTitle = title,
            message = message,
            leadMinutes = minutesBeforeAlarm.toDouble(),
            alarmTimeKst = datetime,
            deeplink = url,
            isLive = false
        ) { success ->
            callCallbackId(callbackId, if (success) "success" else "fail")
        }
    }

    @JavascriptInterface
    fun showSharingPopup(message: String?, sharingUrl: String?) {
        LOG.logger.debug(">> JavascriptInterface.showSharingPopup()")
        LOG.logger.debug("  ++ message: $message")
        LOG.logger.debug("  ++ url: $sharingUrl")

        // Posted to the main thread because reading the WebView's title needs the UI thread. The
        // click is logged with the current page title before the host shows the share UI.
        Handler(Looper.getMainLooper()).post {
            AnalyticsManager.logClick("공유하기", "웹", title, sharingUrl)
            webScriptInterface?.showSharingPopup(message, sharingUrl)
        }
    }

    /**
     * A null or empty callbackId means the page wants no answer. A null or empty arg is sent as
     * the JS literal null. Any other arg is wrapped in single quotes without escaping, so callers
     * pass text that is already escaped. For example, callbackId cb with success runs
     * cb('success'). The post is needed because evaluateJavascript must run on the UI thread.
     */
    internal fun callCallbackId(callbackId: String?, arg: String?) {
        if (callbackId.isNullOrEmpty()) return

        val handler = Handler(Looper.getMainLooper())
        if (arg.isNullOrEmpty()) {
            handler.post {
                evaluateJavascript("$callbackId(null)") { }
            }
            return
        }
        handler.post {
            evaluateJavascript("$callbackId('$arg')") { }
        }
    }

    // JSON payload of one alarm, or null when no start time can be determined
    private fun alarmMap(alarm: LocalAlarmRecord): Map<String, Any?>? {
        // weeklyRepeat is true only for AlarmType.WEEKLY alarms.
        val weeklyRepeat = alarm.type == AlarmType.WEEKLY
        val displayStartKst = alarm.displayStartKst

        // displayStartKst takes priority when it parses. Otherwise the weekly start fields are
        // used. An alarm with neither yields null.
        if (displayStartKst != null) {
            val (startHour, startMinute) = parseHourMinute(displayStartKst)
            if (startHour != null && startMinute != null) {
                // originTitle is reported as title rather than the notification title. Null
                // message, channelId and programId become empty strings.
                return mapOf(
                    "id" to alarm.id,
                    "title" to alarm.originTitle,
                    "message" to (alarm.message ?: ""),
                    "startHour" to startHour,
                    "startMinute" to startMinute,
                    "weeklyRepeat" to weeklyRepeat,
                    "channelId" to (alarm.channelId ?: ""),
                    "programId" to (alarm.programId ?: ""),
                )
            }
        }

        val weeklyHour = alarm.weeklyStartHourKst
        val weeklyMinute = alarm.weeklyStartMinuteKst
        if (weeklyHour != null && weeklyMinute != null) {
            return mapOf(
                "id" to alarm.id,
                "title" to alarm.originTitle,
                "message" to (alarm.message ?: ""),
                "startHour" to weeklyHour,
                "startMinute" to weeklyMinute,
                "weeklyRepeat" to weeklyRepeat,
                "channelId" to (alarm.channelId ?: ""),
                "programId" to (alarm.programId ?: ""),
            )
        }

        return null
    }

    // hour and minute sit at positions 8-11 of a 12-character timestamp
    private fun parseHourMinute(kstAlarm: String): Pair<Int?, Int?> {
        // Any other length gives two nulls. For example, 123456781930 gives hour 19 and minute 30,
        // and a non-numeric pair gives null for that half.
        if (kstAlarm.length != 12) return null to null
        val startHour = kstAlarm.substring(8, 10).toIntOrNull()
        val startMinute = kstAlarm.substring(10, 12).toIntOrNull()
        return startHour to startMinute
    }
}
