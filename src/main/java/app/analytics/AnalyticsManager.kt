/*
 * Builds analytics events from caller-supplied metadata and hands them to EventLogSender, and also
 * reads login tokens from WebView cookies and shared preferences and shows a styled toast. Each
 * log method first prints its inputs through AnalyticsLogger, then validates the metadata and asks
 * EventAnalytics.makeEvent for an event. It then fills in the fields and calls sendLog. A missing
 * event or failed validation ends the call without sending. The global fields of EventAnalytics
 * are shared state: logContentPlay stores the last content's metadata and tracking id there, and
 * contentPlayStatus later reads that metadata to choose the live or non-live path.
 */
package app.analytics

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import android.webkit.CookieManager
import com.veltavo.talvozo.R
import com.veltavo.talvozo.util.LOG
import analytics.internal.EventLogSender
import analytics.internal.EventNameCallback
import analytics.internal.HashUtil
import analytics.internal.LiveDataUpdater
import app.analytics.debug.AnalyticsLogger
import media.util.PrefsHolder
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.max
import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.AdPosition
import kr.co.raltalin.eventanalytics.model.AdType
import kr.co.raltalin.eventanalytics.model.AppMode
import kr.co.raltalin.eventanalytics.model.ClickType
import kr.co.raltalin.eventanalytics.model.ClickUserModel
import kr.co.raltalin.eventanalytics.model.CompactViewStatusModel
import kr.co.raltalin.eventanalytics.model.ContentMetadataModel
import kr.co.raltalin.eventanalytics.model.ContentType
import kr.co.raltalin.eventanalytics.model.EventName
import kr.co.raltalin.eventanalytics.model.ParameterModel
import kr.co.raltalin.eventanalytics.model.PlayerType
import kr.co.raltalin.eventanalytics.model.ProductModel
import kr.co.raltalin.eventanalytics.model.ProductType
import kr.co.raltalin.eventanalytics.model.ProgramMetadataModel
import kr.co.raltalin.eventanalytics.model.ScreenModel
import kr.co.raltalin.eventanalytics.model.ViewStatusModel
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewQuality
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import kr.co.raltalin.eventanalytics.model.VodType

object AnalyticsManager {

    /**
     * Web address whose cookies getCookieValue reads. When it is null, CookieDefaults.defaultUrl
     * is used instead.
     */
    var cookieUrl: String? = null

    var analyticsCallback: Runnable? = null
    var handler: Handler? = null

    /**
     * Builds and sends a CLICK event named "<screenName>/<separator>/<value>". A null screenName or value
     * appears as the text "null" in the name.
     */
    fun logClick(value: String?, screenName: String?, valueKey: String?, valueValue: String?) {

        // A null key or value becomes an empty string, so the parameter model never receives null
        // text.
        var parameters = ParameterModel(valueKey ?: "", valueValue ?: "")
        // For example, screenName "home" and value "banner" give "home/X/banner", where X is the
        // fixed separator character between the two slashes.
        val clickName = "$screenName/\ud0ed/$value"

        val clickType: ClickType = ClickType.NORMAL

        AnalyticsLogger.logWithCaller(">> logClick()")
        AnalyticsLogger.logWithCallerIfNotNull("name: " + (clickName ?: ""))

        parameters.print()

        AnalyticsLogger.logWithCallerIfNotNull("screenEngagement: true")


        if (clickName.isNullOrEmpty()) {
            AnalyticsLogger.logCaller("empty click name")
            return
        }
        val eventName = EventName.CLICK
        val sender = EventLogSender.instance
        // When makeEvent returns null, the method ends silently and nothing is sent.
        val clickEvent = EventAnalytics.makeEvent(eventName) ?: return

        clickEvent.scr = EventAnalytics.getCurrentScreenName()
        // The view order is reduced by one and floored at zero: viewOrder 3 gives 2, and viewOrder
        // 0 gives 0 rather than -1.
        clickEvent.vo = max(EventAnalytics.viewOrder - 1, 0)
        clickEvent.clkn = clickName
        clickEvent.clkt = clickType.value

        clickEvent.setParameter(parameters)

        // A NORMAL click replaces the stored click user only when the stored one is not a SIGNUP
        // click, so a recorded signup click survives later ordinary clicks. A SIGNUP click always
        // replaces it.
        when (clickType) {
            ClickType.NORMAL -> {
                if (EventAnalytics.userStore?.getClickUser()
                        ?.clickType !== ClickType.SIGNUP
                ) {
                    EventAnalytics.userStore?.setClickUser(
                        ClickUserModel(
                            clickType,
                            EventAnalytics.getCurrentScreenName(),
                            parameters
                        )
                    )
                }
            }
            ClickType.SIGNUP -> {
                EventAnalytics.userStore?.setClickUser(
                    ClickUserModel(
                        clickType,
                        EventAnalytics.getCurrentScreenName(),
                        parameters
                    )
                )
            }
            else -> {}
        }

        sender.sendLog(clickEvent, EventNameCallback(EventAnalytics, eventName, 0))
    }


    /**
     * Sends a CONTENTVIEW event for a play start and records this content as the current one in
     * EventAnalytics. The app mode and player type are fixed.
     */
    fun logContentPlay(
        programId: String?,
        programName: String?,
        programType: String?,
        channelId: String?,
        channelName: String?,
        contentId: String?,
        contentName: String?,
        contentType: ContentType,
        episodeNo: Int,
        episodeTitle: String?,
        productId: String?,
        viewMode: ViewMode,
        viewScreenMode: ViewScreenMode,
        viewQuality: ViewQuality,
        contentAccess: VodType
    ) {
        val appMode = AppMode.NORMAL
        val playerType = PlayerType.COMMON

        val programMetadata = ProgramMetadataModel(programId, programName, programType)
        programMetadata.channelId = channelId
        programMetadata.channelName = channelName

        val contentMetadata = ContentMetadataModel(contentId, contentName, contentType)
        contentMetadata.number = episodeNo
        contentMetadata.division = episodeTitle

        // The product model has an empty second field. It is attached only if validate() accepts
        // it, and its type is then forced to EMPTY.
        val productMetadata =
            ProductModel(productId, "")
                        val compactViewStatus =
            CompactViewStatusModel(viewMode, viewScreenMode, viewQuality, false)

        LOG.info("AnalyticsManager contentPlay")

        AnalyticsLogger.logWithCaller(">> logContentView()")

        programMetadata.print()
        contentMetadata.print()

        AnalyticsLogger.logWithCallerIfNotNull("vodType: $contentAccess")
        AnalyticsLogger.logWithCallerIfNotNull("appMode: $appMode")
        AnalyticsLogger.logWithCallerIfNotNull("screenEngagement: true")

        // If either metadata model fails validation, nothing is sent and no shared state changes.
        if (!programMetadata.validate() || !contentMetadata.validate()) return


        val eventName = EventName.CONTENTVIEW
        val sender = EventLogSender.instance
        val contentEvent = EventAnalytics.makeEvent(eventName)

        if (contentEvent != null) {
            contentEvent.scr = EventAnalytics.getCurrentScreenName()
            contentEvent.vo = kotlin.math.max(EventAnalytics.viewOrder - 1, 0)

            val screenList = EventAnalytics.screenHistory
            // Uses the second-to-last entry of screenHistory as the previous screen. A history of
            // [A, B, C] gives index 1, which is B. With one entry or none, the index is negative,
            // getOrNull returns null, and pscr becomes "".
            val lastIdx = screenList.size - 2

            contentEvent.pscr = screenList.getOrNull(lastIdx)?.name ?: ""
            // If the content id is present and a tracker exists, the id is the MD5 hex of a random
            // UUID, the content id and the current milliseconds, so each play gets a fresh id. If
            // the id is present but there is no tracker, the id is "". In both of these cases
            // EventAnalytics.trackingId is overwritten. If the content id is empty, trackingId is
            // left unchanged.
            val contentTrackingId = contentMetadata.id.isNullOrEmpty().let {
                if (it == false) {
                    if (EventAnalytics.tracker != null) {
                        val timestamp = Date().time
                        val seed = "${UUID.randomUUID()}-${contentMetadata.id}-${timestamp}"
                        HashUtil.md5Hex(seed)
                    } else {
                        ""
                    }.also { EventAnalytics.trackingId = it }
                } else {
                    ""
                }
            }

            contentEvent.ctid = contentTrackingId

            // An empty tracking id stops here, before any metadata is attached or any last-content
            // state is saved.
            if (contentEvent.ctid.isNullOrEmpty()) {
                AnalyticsLogger.logCaller("empty content tracking id")
                return
            }

            contentEvent.setContentMetadata(contentMetadata)
            contentEvent.setProgramMetadata(programMetadata)
            contentEvent.setCompactViewStatus(compactViewStatus)

            contentEvent.setPlayerType(playerType, false)


            // The last content data is saved and the event is sent only when the product
            // validates. Otherwise the method returns without sending, but trackingId has already
            // been updated above.
            if (productMetadata.validate()) {

                productMetadata.type = ProductType.EMPTY

                contentEvent.setProductMetadata(productMetadata)
                contentEvent.vty = contentAccess.value
                contentEvent.amd = appMode.value

                // save last content data
                EventAnalytics.originContentId = contentMetadata.id ?: ""
                EventAnalytics.programMetadata = programMetadata
                EventAnalytics.contentMetadata = contentMetadata

                // counter is reset to zero with every content view that is sent.
                EventAnalytics.counter = 0
                EventAnalytics.playerType = playerType


                // send event
                sender.sendLog(contentEvent, EventNameCallback(EventAnalytics, eventName, 1));
            }
        }
    }


    /**
     * Splits the cookie string on ';' and returns the text after "name=" in the first trimmed pair
     * that starts with it. For example, "a=1; T=x=y" with name "T" gives "x=y". It returns null
     * when there are no cookies, no pair matches, or any exception is thrown. A null name is
     * searched as "null=".
     */
    fun getCookieValue(cookieName: String?): String? {
        try {
            val cookieManager = CookieManager.getInstance()
            val cookies = cookieManager.getCookie(cookieUrl ?: CookieDefaults.defaultUrl)
            if (cookies.isNullOrEmpty()) {
                return null
            }

            val targetCookieName = "$cookieName="
            for (cookie in cookies.split(';')) {
                val trimmedCookie = cookie.trim()
                if (trimmedCookie.startsWith(targetCookieName)) {
                    return trimmedCookie.substringAfter(targetCookieName)
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * The external path reads the stored refresh token. The other path reads a cookie whose name
     * depends on the pref_dev_mode flag. The result is never null; a missing value gives "".
     */
    fun getRefreshToken(useExternal: Boolean): String {

        if (useExternal) {
            return PrefsHolder.prefs.getString("pref_service_refresh_token", "") ?: ""
        } else {
        return getCookieValue(
            if (PrefsHolder.prefs.getBoolean(
                    "pref_dev_mode",
                    false
                )
            ) "DEV_GOLF_REFRESH_TOKEN" else "GOLF_REFRESH_TOKEN"
        ) ?: ""
        }
    }

    /**
     * On the external path, an empty stored access token is filled from the LOGIN_JWT_GOLF cookie
     * and written back to prefs. The write happens even when the cookie is missing, in which case
     * "" is stored. The other path always reads the cookie directly.
     */
    fun getAccessToken(useExternal: Boolean): String {
        if (useExternal) {
            var token = PrefsHolder.prefs.getString("pref_video_access_token", "") ?: ""
            if (token.isEmpty()) {
                token = getCookieValue("LOGIN_JWT_GOLF") ?: ""
                val editor = PrefsHolder.prefs.edit()
                editor.putString("pref_video_access_token", token)
                editor.apply()
            }
            return token
        } else {
            return getCookieValue("LOGIN_JWT_GOLF") ?: ""
        }
    }

    /**
     * Returns true only when both the stored refresh token and pref_service_access_token are
     * non-empty. It reads no cookies, and it does not read pref_video_access_token, which
     * getAccessToken uses.
     */
    fun isLoggedIn(): Boolean {
        val refreshToken = getRefreshToken(true)
        if (refreshToken.count() > 0) {
            val accessToken = PrefsHolder.prefs.getString("pref_service_access_token", "") ?: ""
            if (accessToken.count() > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Sends an ADVIEW event using the same program and content validation as logContentPlay. The
     * ad type and player type are fixed.
     */
    fun logAdView(
        adPosition: AdPosition,
        programId: String?,
        programName: String?,
        programType: String?,
        channelId: String?,
        channelName: String?,
        contentId: String?,
        contentName: String?,
        contentType: ContentType,
        episodeNo: Int,
        episodeTitle: String?,
        ifa: String,
        viewMode: ViewMode
    ) {
        val adType = AdType.SBS
        val playerType = PlayerType.COMMON

        val programMetadata = ProgramMetadataModel(programId, programName, programType)
        programMetadata.channelId = channelId
        programMetadata.channelName = channelName

        val contentMetadata = ContentMetadataModel(contentId, contentName, contentType)
        contentMetadata.number = episodeNo
        contentMetadata.division = episodeTitle

        LOG.info("AnalyticsManager playAd")

        AnalyticsLogger.logWithCaller(">> logAdView()")
        AnalyticsLogger.logWithCallerIfNotNull("type: ${adType.value}" + "position: " + adPosition.value)
        AnalyticsLogger.logWithCallerIfNotNull("ifa: $ifa")

        programMetadata.print()
        contentMetadata.print()

        if (!programMetadata.validate() || !contentMetadata.validate()) return

        val eventName = EventName.ADVIEW
        val sender = EventLogSender.instance
        val adViewEvent = EventAnalytics.makeEvent(eventName)

        if (adViewEvent != null) {

            // Unlike the click and content-view events, this event is sent with a null callback.
            adViewEvent.adt = adType.value
            adViewEvent.adp = adPosition.value
            adViewEvent.ifa = ifa

            adViewEvent.setProgramMetadata(programMetadata)
            adViewEvent.setContentMetadata(contentMetadata)
            adViewEvent.setViewMode(viewMode)

            adViewEvent.setPlayerType(playerType, false)

            // send event
            sender.sendLog(adViewEvent, null)
        }
    }

    /**
     * 화면 조회 (SV) for a page of the home web view, named by its title.
     */
    fun sendPageView(title: String?) {
        EventAnalytics.logScreenName(ScreenModel(title))
    }

    /**
     * 콘텐츠 재생 상태 (CVS). For live content the programme on air is looked up first (on its own thread), and
     * the event goes with what the lookup found.
     */
    fun contentPlayStatus(contentId: String, viewStatus: ViewStatusModel) {
        // The choice depends on the metadata saved by the last content view that was actually
        // sent. Before any such event, contentMetadata is null, so the status is logged directly.
        if (EventAnalytics.contentMetadata?.type == ContentType.LIVE) {
            val updater = LiveDataUpdater(EventAnalytics, contentId, viewStatus)
            // Each call creates a new single-thread executor. shutdown() lets the queued lookup
            // finish and then releases the thread, so this method returns before the lookup
            // completes.
            Executors.newSingleThreadExecutor().apply { execute { EventAnalytics.getLiveInfo(contentId, updater) }; shutdown() }
        } else {
            EventAnalytics.logContentViewStatus(contentId, viewStatus)
        }
    }

    /**
     * Shows a short toast that inflates toast_layout for its view and puts the message in its
     * mytoast text view.
     */
    fun showToast(context: Context, message: String) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.toast_layout, null)
        view.findViewById<TextView>(R.id.mytoast).text = message

        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view

        // 상단에서 40dp 떨어진 위치로 설정
        val pixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40f,
            context.resources.displayMetrics
        ).toInt()
        // The 40dp offset is converted to pixels using the screen density, so a density of 2.0
        // places the toast 80 pixels below the top edge.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, pixels)

        toast.show()
    }

}
