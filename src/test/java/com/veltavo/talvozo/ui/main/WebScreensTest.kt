/*
 * Drives MainActivity under Robolectric against one StubServerProcess that is shared by the class,
 * started in startStub and stopped in stopStub. The app gets the stub's address through the
 * CookieDefaults.SERVER_SETTING system property set in setUp. Each test calls start, which builds
 * the activity, waits for the splash to go and finishes home's first page load. The tests then act
 * as the user (clicks, back, touch events) or as the web engine (calling the web view's own client
 * and chrome), and read the outcome through the fragment manager and Robolectric shadows. The
 * getters activity, home and top go through the current controller on every read, so they show the
 * fragment stack at the moment of the call.
 */
package com.veltavo.talvozo.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.AnalyticsManager
import app.analytics.CookieDefaults
import com.veltavo.talvozo.R
import com.veltavo.talvozo.StubServerProcess
import com.veltavo.talvozo.TalvoZoApplication
import com.veltavo.talvozo.runUntil
import com.veltavo.talvozo.ui.base.BaseWebFragment
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.ui.main.notification.NotificationFragment
import com.veltavo.talvozo.ui.main.sub.SubFragment
import com.veltavo.talvozo.ui.setting.SettingFragment
import com.veltavo.talvozo.webview.GolfWebView
import java.time.Duration
import navigation.HomeTab
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowView

/**
 * The web screens from the start, against the stub server (stubs/), started as a process: home tabs, the inapp
 * bridge, the sub web view, the web view's client and chrome, links, the menu-indicator broadcast and the foreground
 * reload, the exit ad and in-app purchase. The page's part (a finished load, a link, alert, window.open) is played
 * on the web view's own client and chrome, as the web engine would. The app's services keep the server address they
 * were built with, so this class runs in a sandbox of its own (instrumentedPackages), apart from the other classes'
 * stub servers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["app.network"])
class WebScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by start; every getter below reads through it, so reading one before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val fragments get() = activity.supportFragmentManager
    /**
     * Home is found by its tag; the cast fails if no fragment carries that tag.
     */
    private val home get() = fragments.findFragmentByTag("home") as HomeFragment
    /**
     * The fragment list keeps the order in which fragments were added, so the last one that is
     * added and not hidden is the screen on top; last throws NoSuchElementException if none
     * qualifies.
     */
    private val top get() = fragments.fragments.last { it.isAdded && !it.isHidden }
    /**
     * The app's own launch intent, as a launcher would send it; start uses it when a test passes
     * no intent, and the !! fails if the package has none.
     */
    private val launcher get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Before
    fun setUp() {
        // Set before any activity is built in the test, so the app starts against this class's
        // stub; stopStub clears it again.
        System.setProperty(CookieDefaults.SERVER_SETTING, base)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // commit writes synchronously, so the flag is stored before start builds the activity.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_show_permission_guide", true).commit()
    }

    @Test
    fun homeTabsLoadTheirPagesAndMyAsksForLogin() {
        start()
        val view = web(home)
        // Clicking text_view_3 must load the feed page in home's web view and select PLAYER_FEED.
        home.requireView().findViewById<View>(R.id.text_view_3).performClick()
        assertEquals("$base/web/feed", shadowOf(view).lastLoadedUrl)
        assertEquals(HomeTab.PLAYER_FEED, home.selectedTab)

        // A finished page selects the tab of its address.
        view.loadUrl("$base/web/review")
        finish(view)
        assertEquals(HomeTab.REVIEW, home.selectedTab)

        // text_view_4 needs a login: the app's popup, tagged popup, shows the login warning title,
        // and its confirm opens a SubFragment on the login page.
        home.requireView().findViewById<View>(R.id.text_view_4).performClick()
        runUntil { fragments.findFragmentByTag("popup") != null }
        assertEquals(activity.getString(R.string.login_warning_title), popupText(R.id.popup_title))
        popupTap(R.id.popup_confirm)
        runUntil { top is SubFragment }
        assertEquals("$base/web/login", shadowOf(web(top)).lastLoadedUrl)
        // The policy's patterns hide the sub web view's tool bar on the login page.
        finish(web(top))
        assertFalse(top.requireView().findViewById<View>(R.id.sub_tool_bar).isVisible)
    }

    @Test
    fun pullToRefreshReloadsTheHomePage() {
        // The spinner's view animation, at whose end the pull reaches the refresh listener, ends in drawn frames.
        ShadowView.setUseRealDrawTraversals(true)
        // The try/finally puts the global draw-traversal switch back, so later tests run with the
        // default.
        try {
            start()
            val view = web(home)
            // Counted before the pull, so the wait below asks for exactly one more reload.
            val reloads = shadowOf(view).reloadInvocations
            val layout = home.requireView().findViewById<View>(R.id.home_swipe_refresh)
            val t = SystemClock.uptimeMillis()
            // Down near the top, then a move and an up at 80% of the layout's height, all stamped
            // with the same time t; the long downward move is what makes it a pull.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to layout.height * 0.8f, MotionEvent.ACTION_UP to layout.height * 0.8f)) {
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, layout.width / 2f, y, 0))
            }
            // The reload comes only after the spinner's animation, so the test waits on the count
            // instead of asserting right after the events.
            runUntil(2) { shadowOf(view).reloadInvocations == reloads + 1 }
        } finally {
            ShadowView.setUseRealDrawTraversals(false)
        }
    }

    @Test
    fun bridgeCallsOpenTheirScreensAndBadArgumentsGetTheFailureAnswer() {
        start()
        val bridge = web(home)
        // The bridge must hand the page the device id stored in app_prefs under pref_device_id;
        // mode 0 is MODE_PRIVATE.
        assertEquals(app.getSharedPreferences("app_prefs", 0).getString("pref_device_id", null), bridge.getDeviceId())
        bridge.openSetting()
        runUntil { top is SettingFragment }
        back()
        runUntil { top is HomeFragment }
        bridge.openSubWeb("$base/web/page1")
        runUntil { top is SubFragment }
        assertEquals("$base/web/page1", shadowOf(web(top)).lastLoadedUrl)
        // closeWebView is called on the sub view's own bridge and must pop back to home.
        web(top).closeWebView()
        runUntil { top is HomeFragment }
        bridge.showSharingPopup("A page", "$base/web/x")
        idle()
        // nextStartedActivity consumes the most recent started intent, so each later read sees
        // only what was started after it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        // An empty product id must be refused: the callback named in the call is evaluated with
        // JSON whose result is false and whose errorCode is "-1".
        bridge.requestInAppPurchase("", false, "onPurchase")
        idle()
        val answer = shadowOf(bridge).lastEvaluatedJavascript
        // The answer is also the assertion's message, so a failure prints the script that was
        // evaluated.
        assertTrue(answer, answer.startsWith("onPurchase('") && answer.contains("\"result\":false") && answer.contains("\"errorCode\":\"-1\""))
    }

    @Test
    fun subWebViewToolsAndWindowOpen() {
        start()
        web(home).openSubWeb("$base/web/page1")
        runUntil { top is SubFragment }
        val sub = top
        val view = web(sub)
        finish(view)
        val tools = sub.requireView().findViewById<View>(R.id.sub_tool_bar)
        assertTrue(tools.isVisible)
        val reloads = shadowOf(view).reloadInvocations
        tools.findViewById<View>(R.id.image_view_4).performClick()
        // image_view_4 reloads at once: the count is checked with no idle in between.
        assertEquals(reloads + 1, shadowOf(view).reloadInvocations)
        tools.findViewById<View>(R.id.image_view_5).performClick()
        // image_view_5 shares the page through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        // window.open: a sub web view in TITLE style around the new window's web view
        val transport = view.WebViewTransport()
        // The Message targets the main looper; onCreateWindow returning true says the app takes
        // the new window.
        assertTrue(shadowOf(view).webChromeClient.onCreateWindow(view, false, false,
            Message.obtain(Handler(Looper.getMainLooper()), 0, transport)))
        // sub is kept so the popup can be told apart from it by identity.
        runUntil { top !== sub }
        val popup = top
        // The popup's web view must be the very object placed in the transport.
        assertSame(transport.webView, web(popup))
        assertEquals(activity.getString(R.string.title_join_membership),
            popup.requireView().findViewById<View>(R.id.sub_title_bar).findViewById<TextView>(R.id.titleText).text.toString())
        // The title bar's left button closes the popup and returns to sub.
        popup.requireView().findViewById<View>(R.id.sub_title_bar).findViewById<View>(R.id.leftButton).performClick()
        runUntil { top === sub }
        // image_view_1 leaves the sub web view for home.
        tools.findViewById<View>(R.id.image_view_1).performClick()
        runUntil { top is HomeFragment }
    }

    @Test
    fun webViewClientAndChromeShowTheAppsDialogsAndRouteLinks() {
        start()
        val view = web(home)
        val chrome = shadowOf(view).webChromeClient
        val client = shadowOf(view).webViewClient
        var confirmed: Boolean? = null
        // The receiver records the result that the app's popup reports back to the page.
        chrome.onJsConfirm(view, view.url, "Sure?", JsResult { confirmed = it.result })
        idle()
        assertEquals("Sure?", popupText(R.id.popup_message))
        popupTap(R.id.popup_confirm)
        assertEquals(true, confirmed)

        // A custom view with an empty callback stands for a page going full screen: the app shows
        // it in web_fullscreen_container and asks for landscape, and back hides the container.
        chrome.onShowCustomView(View(activity)) { }
        val container = activity.findViewById<View>(R.id.web_fullscreen_container)
        assertTrue(container.isVisible)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        back()
        assertFalse(container.isVisible)

        // The camera, picked in the file chooser, writes the photo where the app asked: the page gets that file.
        var files: Array<Uri>? = null
        // The callback keeps the files the app hands the page; no chooser params are passed.
        chrome.onShowFileChooser(view, { files = it }, null)
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        // The camera intent is the first of the chooser's initial intents, and its EXTRA_OUTPUT is
        // where the photo is to be written.
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        // RESULT_OK with an empty intent carries no picked file, so the page must get the camera's
        // output address as its single file.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, Intent())
        assertEquals(camera.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT), files!!.single())

        var passed: Boolean? = null
        // The handler only records which way the app decided.
        client.onReceivedSslError(view, object : SslErrorHandler() {
            override fun proceed() { passed = true }
            override fun cancel() { passed = false }
        }, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://bad.example/"))
        idle()
        // Cancel on the app's popup must cancel the load.
        popupTap(R.id.popup_cancel)
        assertEquals(false, passed)

        // The blacklist and an address the allow-list refuses go to the browser.
        assertTrue(client.shouldOverrideUrlLoading(view, link("$base/web/external/x")))
        assertEquals("$base/web/external/x", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(client.shouldOverrideUrlLoading(view, link("https://other.example/")))
        assertEquals("https://other.example/", shadowOf(app).nextStartedActivity.dataString)
        // A home tab's address in the home web view selects its tab and loads.
        assertFalse(client.shouldOverrideUrlLoading(view, link("$base/web/cam2")))
        assertEquals(HomeTab.CAM2, home.selectedTab)
        // An intent: link goes to the system; a VOD page's address goes to the player.
        assertTrue(client.shouldOverrideUrlLoading(view, link("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")))
        // The expected data puts the link's host and path under the scheme named in its fragment.
        assertEquals("zxing://scan/", shadowOf(app).nextStartedActivity.dataString)
        // A VOD address is taken over (true) and opens the fragment tagged player; back is pressed
        // before the next link.
        assertTrue(client.shouldOverrideUrlLoading(view, link("$base/web/vod/V0001")))
        runUntil { fragments.findFragmentByTag("player") != null }
        back()
        // The app's own scheme opens the matching screen.
        assertTrue(client.shouldOverrideUrlLoading(view, link("talvozo://setting")))
        runUntil { top is SettingFragment }
    }

    @Test
    fun deepLinksAtLaunchAndAsNewIntents() {
        // A launch intent that carries a push deep link opens its screen directly.
        start(push(launcher, "talvozo://setting"))
        runUntil { top is SettingFragment }
        // newIntent delivers to the running activity, as when a push arrives while the app is
        // open.
        controller.newIntent(push(Intent(app, MainActivity::class.java), "talvozo://subweb?url=" + Uri.encode("$base/web/page3")))
        runUntil { top is SubFragment }
        assertEquals("$base/web/page3", shadowOf(web(top)).lastLoadedUrl)
        // The address itself holds %26; Uri.encode turns that into %2526, so one decode by the app
        // must give back a%26b and not a&b.
        controller.newIntent(push(Intent(app, MainActivity::class.java), "talvozo://subweb?url=" + Uri.encode("$base/web/page3?q=a%26b")))
        // top is already a SubFragment, so the wait is on the loaded address instead.
        runUntil { shadowOf(web(top)).lastLoadedUrl == "$base/web/page3?q=a%26b" }
        controller.newIntent(push(Intent(app, MainActivity::class.java), "talvozo://browser?url=" + Uri.encode("https://example.com/")))
        // The browser link returns to home and hands the address to an outside activity.
        runUntil { top is HomeFragment }
        idle()
        assertEquals("https://example.com/", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun loginThenNotificationsSendTheMenuIndicatorAndForegroundReloads() {
        start()
        val view = web(home)
        // Read before the login, so the expected scripts come from the config the app loaded at
        // start; the !! fails if the config or its scripts are missing.
        val scripts = home.sharedViewModel.getConfig()!!.javascript!!
        web(home).openSubWeb("$base/web/login")
        runUntil { top is SubFragment }
        // The refresh-token cookie is set on the stub's address before the page's login call.
        android.webkit.CookieManager.getInstance().setCookie(base, "GOLF_REFRESH_TOKEN=stub-refresh")
        web(top).login("$base/web/home")
        // Both are needed: home back on top and the app's logged-in state.
        runUntil { top is HomeFragment && AnalyticsManager.isLoggedIn() }

        view.openNotification()
        runUntil { top is NotificationFragment }
        idle()
        // Opening the inbox must send the config's menuIndicator script to home's page.
        assertEquals(scripts.menuIndicator, shadowOf(view).lastEvaluatedJavascript)
        back()
        runUntil { top is HomeFragment }

        // Back from the background after the config's threshold (5 s at the stub): reload, then appForegrounded.
        finish(view)
        // Counted before going to the background, so exactly one reload must follow the return.
        val reloads = shadowOf(view).reloadInvocations
        val application = app as TalvoZoApplication
        // The activity's lifecycle and the process lifecycle are both played: the activity stops,
        // then the application gets onStop with the process owner, and the reverse happens on
        // return.
        controller.pause().stop()
        application.onStop(ProcessLifecycleOwner.get())
        // 5.5 s of real time, 0.5 s past the stub's 5 s threshold.
        Thread.sleep(5500)
        controller.restart().resume()
        application.onStart(ProcessLifecycleOwner.get())
        // The reload has happened by the time onStart returns, with no idle in between.
        assertEquals(reloads + 1, shadowOf(view).reloadInvocations)
        // appForegrounded is evaluated only after the reloaded page finishes.
        finish(view)
        assertEquals(scripts.appForegrounded, shadowOf(view).lastEvaluatedJavascript)
    }

    @Test
    fun backAtHomeShowsTheExitAdWhoseMessageEndsTheApp() {
        start()
        // Back on home, with nothing left to pop, must bring up the exit ad.
        back()
        runUntil { fragments.findFragmentByTag("exit_ad") != null }
        val dialog = (fragments.findFragmentByTag("exit_ad") as DialogFragment).requireDialog()
        // Close dismisses the dialog and leaves the app running.
        dialog.findViewById<View>(R.id.exit_ad_close).performClick()
        runUntil { fragments.findFragmentByTag("exit_ad") == null }
        assertFalse(activity.isFinishing)
        back()
        runUntil { fragments.findFragmentByTag("exit_ad") != null }
        (fragments.findFragmentByTag("exit_ad") as DialogFragment).requireDialog().findViewById<View>(R.id.exit_ad_confirm).performClick()
        // Confirm finishes the activity.
        runUntil { activity.isFinishing }
    }

    @Test
    fun noExitAdFromTheServerEndsTheApp() {
        start()
        // With the stub down, no exit ad can be fetched, so back must finish the activity at once.
        stub.stop()
        try {
            back()
            runUntil { activity.isFinishing }
        } finally {
            // The stub is restarted on the same port, the text after the last ':' of base, so the
            // address the app's services already hold keeps reaching a stub for the class's later
            // tests.
            stub = StubServerProcess(base.substringAfterLast(':'))
        }
    }

    @Test
    fun purchaseAnswersTheFailureWhenBillingCantBeReached() {
        start()
        val view = web(home)
        // A real product id must still get an answer when billing can't be reached.
        view.requestInAppPurchase("golf_pass", false, "onPurchase")
        // The ?. with == true keeps the wait going while no script has been evaluated yet.
        runUntil { shadowOf(view).lastEvaluatedJavascript?.startsWith("onPurchase(") == true }
        val answer = shadowOf(view).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("\"result\":false") && answer.contains("\"productId\":\"golf_pass\""))
    }

    private fun start(intent: Intent = launcher) {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The && evaluates web(home) only once the splash is gone; the wait ends when home has
        // started its first load.
        runUntil { fragments.findFragmentByTag("splash") == null && shadowOf(web(home)).lastLoadedUrl != null }
        // Home's first page is finished here, as the engine would do, so every test starts from a
        // loaded page.
        finish(web(home))
    }

    /**
     * Marks the intent as a push with id m1 and topic notice around the deep link; setData and
     * putExtra return the intent, so the chain returns it.
     */
    private fun push(intent: Intent, uri: String) =
        intent.setData(Uri.parse(uri)).putExtra("intent_type", "push").putExtra("id", "m1").putExtra("topic", "notice")

    /**
     * Only a BaseWebFragment has a web view: any other fragment fails the cast, and a missing view
     * fails the !!.
     */
    private fun web(fragment: Fragment): GolfWebView = (fragment as BaseWebFragment).getWebView()!!

    /** The web engine's part: the page loaded last finishes loading. */
    private fun finish(view: WebView) {
        // The client is the one the app set on the view, so the app's page-finished handling runs
        // for the view's current address.
        shadowOf(view).webViewClient.onPageFinished(view, view.url)
        idle()
    }

    /**
     * A main-frame GET with a user gesture, no redirect and no headers, the plainest request for a
     * tapped link.
     */
    private fun link(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Throws a NullPointerException when no popup is shown.
     */
    private fun popupText(id: Int) = fragments.findFragmentByTag("popup")!!.requireView().findViewById<TextView>(id).text.toString()

    private fun popupTap(id: Int) {
        // Idling after the tap lets the work posted by the popup run before the test checks the
        // result.
        fragments.findFragmentByTag("popup")!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun back() {
        // Goes through the dispatcher, so every registered back callback runs as it would for the
        // system back key.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /**
     * idleFor advances the main looper's clock by 500 ms and runs every task that falls due in
     * that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    companion object {
        // Shared by every test of the class, and replaced when a test restarts it.
        private lateinit var stub: StubServerProcess
        // A getter, so it always reads the current stub.
        private val base get() = stub.base

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StubServerProcess()
        }

        @AfterClass
        @JvmStatic
        fun stopStub() {
            // Cleared so that classes run after this one don't pick up a stopped server's address.
            System.clearProperty(CookieDefaults.SERVER_SETTING)
            stub.stop()
        }
    }
}
