/*
 * Decides whether the app or the WebView handles a navigation, from URL patterns in a ConfigModel
 * that is held in memory or read from saved preferences. shouldOverrideUrl splits on scheme:
 * intent URIs go to handleIntentScheme, http(s) to handleWebScheme, and anything else to
 * handleAppUri. handleWebScheme walks an ordered list of policy rules where the first match wins,
 * and it reads or clears one-shot flags on GolfWebView. The homePatterns list is filled lazily on
 * the first routing call and then kept on the instance. A true result means the app took the URL;
 * false means the WebView loads it.
 */
package app.analytics

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.veltavo.talvozo.data.model.ConfigModel
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebView
import com.google.gson.Gson
import app.golf.player.ContentType2 as ContentType
import media.util.PrefsHolder

/**
 * WebView URL 라우팅 엔진.
 */
class UrlRouter {

    /** 설정이 없으면 매번 저장된 pref_config JSON에서 읽어 옴 */
    var config: ConfigModel? = null
        get() {
            // The getter never writes the backing field, so while nothing has assigned config,
            // each read parses the stored JSON again. A missing or empty preference yields null.
            field?.let { return it }
            val json = PrefsHolder.prefs.getString("pref_config", "")
            return if (json.isNullOrEmpty()) null
            else Gson().fromJson(json, ConfigModel::class.java)
        }

    /**
     * Filled only inside shouldOverrideUrl, and only while it is empty. If the config has no home
     * patterns, the list stays empty and the fill is tried again on every call.
     */
    val homePatterns = ArrayList<String>()

    /**
     * URL 라우팅 메인 메서드.
     * @return true = 앱에서 처리(WebView 로드 중단), false = WebView에서 로드 진행
     */
    fun shouldOverrideUrl(
        url: Uri?,
        view: GolfWebView?,
        flags: Int = 0,
    ): Boolean {
        // 비트 4, 8이 꺼져 있으면 각 옵션이 켜짐
        val isOnPageStarted = 0 == (flags and 4)
        // A bit that is clear turns its option on. For example, flags 0 gives both options true,
        // flags 12 gives both false, and flags 4 gives only isIgnoreSubWebUrl.
        val isIgnoreSubWebUrl = 0 == (flags and 8)

        if (url == null || view == null) return false
        // With no config there are no rules to apply, so the WebView loads the URL.
        val model = config ?: return false

        val urlStr = url.toString()
        val scheme = url.scheme ?: return false

        // 홈 패턴이 비어 있으면 설정에서 다시 채움
        if (homePatterns.isEmpty()) {
            // This reads the config getter again instead of using model. Main home patterns come
            // first, then each home tab's patterns in order.
            config?.let { cfg ->
                cfg.web?.front?.home?.patterns?.forEach { homePatterns.add(it) }
                cfg.web?.front?.homeTab?.forEach { tab ->
                    tab.patterns?.forEach { homePatterns.add(it) }
                }
            }
        }

        // Scheme matching is case-sensitive here, so "HTTP" falls through to handleAppUri.
        return when (scheme) {
            "intent" -> handleIntentScheme(view, url)
            "http", "https" -> handleWebScheme(view, model, urlStr, url, isOnPageStarted, isIgnoreSubWebUrl)
            else -> handleAppUri(view, url)
        }
    }

    /**
     * The rules run in the numbered order and the first match returns. Moving a block changes
     * which rule claims a URL that matches several pattern lists.
     */
    private fun handleWebScheme(
        view: GolfWebView,
        model: ConfigModel,
        urlStr: String,
        url: Uri,
        isOnPageStarted: Boolean,
        isIgnoreSubWebUrl: Boolean,
    ): Boolean {
        // 1. 광고 배너 리디렉트 감지
        model.web?.policy?.adBannerPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                // This flag lets a later URL outside the allowlist close this WebView in step 4.
                // The redirect itself still loads.
                view.isAdBannerRedirect = true
                return false
            }
        }

        // 2. 블랙리스트 → 외부 브라우저
        model.web?.policy?.blacklistPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                view.openBrowser(urlStr)
                return true
            }
        }

        // 3. 직접 로드 패턴
        model.web?.policy?.directPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) return false
        }

        // 4. 허용 URL 패턴 (화이트리스트)
        model.web?.policy?.allowedPatterns?.let { patterns ->
            if (!matchesAny(urlStr, patterns)) {
                // Consumes the flag set in step 1, so only the first disallowed URL after an ad
                // redirect closes the view.
                if (view.isAdBannerRedirect) {
                    view.isAdBannerRedirect = false
                    view.closeWebView()
                }
                view.openBrowser(urlStr)
                return true
            }
        }

        // 5. 실시간 라이브 URL → 네이티브 플레이어
        model.web?.policy?.liveUrlPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                // Two segment names map to fixed channel codes, and any other segment is passed
                // through as is. For example, /x/live gives "S05" and /x/ch9 gives "ch9".
                val channel = when (url.lastPathSegment) {
                    "live" -> "S05"
                    "live2" -> "S12"
                    else -> url.lastPathSegment
                }
                // If no deep link can be built, the URL loads in the WebView. A null
                // webScriptInterface still returns true, so nothing happens.
                val deepLink = PlayerFragment.buildPlayerDeepLink(ContentType.LIVE, channel, urlStr) ?: return false
                view.webScriptInterface?.playMedia(deepLink)
                return true
            }
        }

        // 6. 이벤트 라이브 URL → 네이티브 플레이어
        model.web?.policy?.eventLiveUrlPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                val channel = url.lastPathSegment
                val deepLink = PlayerFragment.buildPlayerDeepLink(ContentType.LIVE, channel, urlStr) ?: return false
                view.webScriptInterface?.playMedia(deepLink)
                return true
            }
        }

        // 7. 프로그램 VOD → 네이티브 플레이어
        model.web?.policy?.programTemplateVodUrlPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                val id = url.lastPathSegment
                val deepLink = PlayerFragment.buildPlayerDeepLink(ContentType.VOD, id, urlStr) ?: return false
                view.webScriptInterface?.playMedia(deepLink)
                return true
            }
        }

        // 8. VOD URL → 네이티브 플레이어
        model.web?.policy?.vodUrlPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                // Program-template VOD patterns are checked in step 7, before this step. While
                // isProgramTemplate is set, one plain VOD match loads in the WebView instead and
                // clears the flag.
                if (view.isProgramTemplate) {
                    view.isProgramTemplate = false
                    return false
                }
                val id = url.lastPathSegment
                val deepLink = PlayerFragment.buildPlayerDeepLink(ContentType.VOD, id, urlStr) ?: return false
                view.webScriptInterface?.playMedia(deepLink)
                return true
            }
        }

        // 9. 프로그램 클립 → 네이티브 플레이어
        model.web?.policy?.programTemplateClipUrlPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                val id = url.lastPathSegment
                val deepLink = PlayerFragment.buildPlayerDeepLink(ContentType.CLIP, id, urlStr) ?: return false
                view.webScriptInterface?.playMedia(deepLink)
                return true
            }
        }

        // 10. 클립 URL → 네이티브 플레이어
        model.web?.policy?.clipUrlPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                // Uses the same one-shot isProgramTemplate skip as step 8, this time for clips.
                if (view.isProgramTemplate) {
                    view.isProgramTemplate = false
                    return false
                }
                val id = url.lastPathSegment
                val deepLink = PlayerFragment.buildPlayerDeepLink(ContentType.CLIP, id, urlStr) ?: return false
                view.webScriptInterface?.playMedia(deepLink)
                return true
            }
        }

        // 11. UCC URL → 네이티브 플레이어
        model.web?.policy?.uccUrlPatterns?.let { patterns ->
            if (matchesAny(urlStr, patterns)) {
                val id = url.lastPathSegment
                val deepLink = PlayerFragment.buildPlayerDeepLink(ContentType.UCC, id, urlStr) ?: return false
                view.webScriptInterface?.playMedia(deepLink)
                return true
            }
        }

        // 12. 메인 페이지 로딩 (최초)
        if (isOnPageStarted) {
            // On page start, every remaining URL is taken by the app, either as the main web or as
            // a sub page.
            if (matchesAny(urlStr, homePatterns)) {
                view.openMainWeb(urlStr)
                return true
            }
            view.openSubImmediately(urlStr)
            return true
        }

        // 13. 서브 페이지 이동
        val isMain = view.isMain()
        val isPlayer = view.isPlayer()

        // Home URLs inside the main view only switch the tab and still load in place. The player
        // and other views reopen the main web instead.
        if (isMain) {
            if (matchesAny(urlStr, homePatterns)) {
                view.webScriptInterface?.selectHomeTab(urlStr)
                return false
            }
            // When bit 8 of flags is set, a non-home URL from the main view is opened as a sub
            // web. Otherwise it loads in place.
            if (isIgnoreSubWebUrl) return false
            view.openSubWeb(urlStr)
            return true
        } else if (isPlayer) {
            if (matchesAny(urlStr, homePatterns)) {
                view.openMainWeb(urlStr)
                return true
            }
            if (isIgnoreSubWebUrl) return false
            view.openSubWeb(urlStr)
            return true
        } else {
            if (matchesAny(urlStr, homePatterns)) {
                view.openMainWeb(urlStr)
                return true
            }
            return false
        }
    }

    /**
     * Returns true on every path, including a parse failure, so an intent URI never reaches the
     * WebView.
     */
    private fun handleIntentScheme(view: GolfWebView, url: Uri): Boolean {
        return try {
            val intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
            // 웹 페이지가 앱 내부 화면을 직접 띄우지 못하도록 제한
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // The BROWSABLE category, with no component and no selector, limits resolution to
            // activities that accept browsable links.
            intent.component = null
            intent.selector = null
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                view.context.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                // Fallbacks are tried in order: the browser_fallback_url extra, then the extra
                // keyed "S.browser_fallback_url", then the store for the intent's package, then
                // the intent's data.
                val fallbackStr = intent.getStringExtra("browser_fallback_url")
                if (!fallbackStr.isNullOrEmpty()) {
                    loadFallback(view, fallbackStr)
                } else {
                    val legacyFallbackStr = intent.getStringExtra("S.browser_fallback_url")
                    if (!legacyFallbackStr.isNullOrEmpty()) {
                        loadFallback(view, legacyFallbackStr)
                    } else {
                        val packageName = intent.`package`
                        if (!packageName.isNullOrEmpty()) {
                            try {
                                val marketIntent = Intent(Intent.ACTION_VIEW)
                                // If no app handles market links, the next step tries the store's
                                // web page.
                                marketIntent.data = android.net.Uri.parse("market://details?id=$packageName")
                                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                view.context.startActivity(marketIntent)
                                return true
                            } catch (_: ActivityNotFoundException) {
                                try {
                                    val storeIntent = Intent(Intent.ACTION_VIEW)
                                    storeIntent.data = android.net.Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    view.context.startActivity(storeIntent)
                                    return true
                                } catch (_: Exception) { }
                            }
                        }
                        // Reached when there is no package, or both store launches failed. Only a
                        // non-http(s) data URI is tried, and http(s) data is dropped.
                        val fallbackUri = intent.data
                        if (fallbackUri != null) {
                            val scheme = fallbackUri.scheme
                            if (scheme != null && scheme != "http" && scheme != "https") {
                                handleAppUri(view, fallbackUri)
                            }
                        }
                    }
                }
            }
            true
        } catch (_: Exception) {
            true
        }
    }

    /** Web fallbacks load in the WebView only when allowed by the policy; others go out. */
    private fun loadFallback(view: GolfWebView, fallback: String) {
        // Non-web fallback schemes go to handleAppUri. Here the scheme is lowercased, unlike the
        // check in shouldOverrideUrl.
        val fallbackUri = Uri.parse(fallback)
        val scheme = fallbackUri.scheme?.lowercase()
        if (scheme != "http" && scheme != "https") {
            handleAppUri(view, fallbackUri)
            return
        }
        val allowed = config?.web?.policy?.allowedPatterns
        // A config with no allowlist allows every web fallback, matching handleWebScheme, where a
        // null allowedPatterns skips step 4.
        if (allowed == null || matchesAny(fallback, allowed)) view.loadUrl(fallback) else view.openBrowser(fallback)
    }

    companion object {
        /**
         * A shared router, so its homePatterns cache lives as long as the process.
         */
        val instance = UrlRouter()

        // 호출 측의 형태: the shared instance's routing, and matchesAny under its other name
        fun shouldOverrideUrl(url: Uri?, view: GolfWebView?, flags: Int = 0): Boolean = instance.shouldOverrideUrl(url, view, flags)

        /**
         * Same result as matchesAny for the same arguments.
         */
        fun matches(url: String?, patterns: List<String>?): Boolean = matchesAny(url, patterns)

        /** 헬퍼: URL이 패턴 리스트 중 하나라도 매칭되는지 확인 */
        fun matchesAny(url: String?, patterns: List<String>?): Boolean {
            if (url.isNullOrEmpty() || patterns.isNullOrEmpty()) return false
            return patterns.any { p -> Regex(p).find(url) != null }
        }

        /**
         * Schemes other than talvozo are sent to any app that handles ACTION_VIEW, and false is
         * returned if the launch fails. talvozo URIs are dispatched by host.
         */
        fun handleAppUri(view: GolfWebView, url: Uri): Boolean {
            val scheme = url.scheme ?: return false
            if (scheme != "talvozo") {
                return try {
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    view.context.startActivity(intent)
                    true
                } catch (_: Exception) {
                    false
                }
            }
            // A missing host returns false. An unknown host does nothing but still returns true.
            when (url.host ?: return false) {
                "home" -> view.moveHome()
                "notification" -> view.openNotification()
                "setting" -> {
                    val path = url.path?.removePrefix("/") ?: ""
                    if (path == "live/alarm") {
                        view.webScriptInterface?.openLiveAlarmSetting()
                    } else {
                        view.webScriptInterface?.openSetting()
                    }
                }
                "vod", "clip", "ucc", "live" -> {
                    view.webScriptInterface?.playMedia(url)
                }
                "browser" -> {
                    try {
                        // A missing url query parameter still counts as handled.
                        val targetUrl = url.getQueryParameter("url") ?: return true
                        view.openBrowser(targetUrl)
                    } catch (e: Exception) {
                        LOG.error(e)
                    }
                }
                "subweb" -> {
                    try {
                        val targetUrl = url.getQueryParameter("url") ?: return true
                        view.openSubWeb(targetUrl)
                    } catch (e: Exception) {
                        LOG.error(e)
                    }
                }
            }
            // Every talvozo URI with a host ends here as handled, whatever the outcome of its
            // action.
            return true
        }
    }
}
