/*
 * Routes notification taps into in-app web navigation and manages system bars for every screen
 * built on this base activity. handleIntent reads the "intent_type" extra and sends push or alarm
 * intents to runNotification. runNotification brings MainActivity back to HomeFragment, then
 * navigateForNotification gives UrlRouter the first chance at the URI before the top web view
 * loads it. The activity also watches login and dark-mode state from the shared view model, lays
 * the window out edge to edge, and hides the system bars in landscape and shows them in portrait.
 */
package com.veltavo.talvozo.ui.base

import browser.openUrlInBrowser
import uistate.PermissionResult as DarkMode
import auth.ActivityResult as LoginStatus
import app.analytics.UrlRouter
import app.golf.view.ProgramNotifyCoroutine

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import com.veltavo.talvozo.ui.SharedViewModel
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import com.google.gson.Gson
import com.google.gson.JsonObject

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.MessageModel

@AndroidEntryPoint
open class BaseActivity : Hilt_BaseActivity() {
    /**
     * One view model per activity instance; it supplies the login and dark-mode streams observed
     * in onCreate.
     */
    val sharedViewModel: SharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // NONE values are filtered out, so subclasses get onLoginStatusChanged and
        // onDarkModeChanged only for real states; the observers stop with this activity's
        // lifecycle.
        sharedViewModel.loginStatus.observe(this) { loginStatus ->
            if (loginStatus != LoginStatus.NONE) {
                onLoginStatusChanged(loginStatus!!)
            }
        }
        sharedViewModel.darkMode.observe(this) { darkMode ->
            if (darkMode != DarkMode.NONE) {
                onDarkModeChanged(darkMode!!)
            }
        }

        setupWindow()
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles;
     * orientations other than landscape or portrait leave the bars as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                hideSystemBar()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                showSystemBar()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    /**
     * Intents without extras, without "intent_type", or with any other type are ignored after the
     * debug log.
     */
    fun handleIntent(intent: Intent?) {
        LOG.debug(">> handleIntent()")

        intent?.extras?.let { bundle ->
            bundle.getString("intent_type")?.let { intentType ->
                LOG.debug("  ++ intentType: $intentType")

                when (intentType) {
                    "push" -> handlePushNotification(intent, bundle)
                    "local_alarm" -> handleAlarmNotification(intent, bundle)
                }
            }
        }
    }

    private fun handleAlarmNotification(intent: Intent, bundle: Bundle) {
        try {
            LOG.debug(">> handleAlarm()")

            val uri = intent.data?.toString() ?: ""

            // Both extras default to an empty string, and the check below needs both non-empty
            // before any JSON is parsed.
            val alarmId = bundle.getString("alarm_id", "")
            val alarmDataJson = bundle.getString("alarm_data", "")

            if (!(alarmId.isNullOrEmpty() || alarmDataJson.isNullOrEmpty())) {
                // Malformed JSON throws here and ends in the catch below, so a bad alarm payload
                // is logged and nothing navigates.
                val alarmData = Gson().fromJson(alarmDataJson, JsonObject::class.java)
                val type = alarmData.get("type")?.asString ?: ""

                LOG.debug("  ++ alarmId: $alarmId")
                LOG.debug("  ++ alarmDataJson: $alarmDataJson")
                LOG.debug("  ++ type: $type")

                // WEEKLY alarms also need a non-empty programId: the program is looked up first
                // (ProgramNotifyCoroutine), and an ended one cancels its alarm instead of navigating.
                if (type == "WEEKLY") {
                    // A WEEKLY alarm with a missing or empty programId does nothing at all.
                    val programId = alarmData.get("programId")?.asString

                    if (!programId.isNullOrEmpty()) {
                        lifecycleScope.launch(block = ProgramNotifyCoroutine(programId, this, uri))
                    }
                } else {
                    runNotification(uri)
                }
            }
        } catch (e: Exception) {
            LOG.error(e)
        }
    }

    private fun handlePushNotification(intent: Intent, bundle: Bundle) {
        try {
            val id = bundle.getString("id", "")
            // The notification "body" extra is passed as the model's title.
            val title = bundle.getString("body", "")
            val topic = bundle.getString("topic", "")

            LOG.debug("  ++ id: $id")
            LOG.debug("  ++ title: $title")
            LOG.debug("  ++ topic: $topic")

            val messageModel = MessageModel(id, title, topic)

            // The selection is logged before navigation, so it is recorded even when the URI is
            // null or empty and runNotification returns at once.
            EventAnalytics.logPushSelection2(messageModel)

            runNotification(intent.data?.toString())
        } catch (e: Exception) {
            LOG.error(e)
        }
    }

    /**
     * Acts only in MainActivity and only when the top fragment is a BaseFragment. Other activities
     * and fragment types drop the URI.
     */
    fun runNotification(uri: String?) {
        if (uri.isNullOrEmpty()) {
            return
        }

        if (this is MainActivity) {
            supportFragmentManager.fragments.last()?.let {
                if (it is BaseFragment) {
                    val parsedUri = uri.toUri()

                    if (it is HomeFragment) {
                        navigateForNotification(parsedUri)
                    } else {
                        it.popToHomeFragment()

                        // The 100 ms delay lets the pop finish, so navigateForNotification reads
                        // HomeFragment as the top fragment instead of the one being removed.
                        Handler(Looper.getMainLooper()).postDelayed({ navigateForNotification(parsedUri) }, 100)
                    }
                }
            }
        }
    }

    /**
     * Reads the fragment list again rather than taking it from the caller, because after a delayed
     * pop the top fragment may have changed. Only HomeFragment or PlayerFragment on top leads to
     * navigation.
     */
    private fun navigateForNotification(uri: Uri) {
        val fragmentList = supportFragmentManager.fragments
        val lastFragment = fragmentList.last()

        if ((lastFragment is HomeFragment) || (lastFragment is PlayerFragment)) {
            (lastFragment as BaseWebFragment).getWebView()?.let { webView ->
                val result = UrlRouter.instance.shouldOverrideUrl(uri, webView)

                // UrlRouter handles the URI first. A false result hands only http or https URIs to
                // the web view, so unhandled custom schemes go nowhere.
                if (result.not() && isWebScheme(uri)) {
                    webView.loadUrl(uri.toString())
                }
            }
        }
    }

    private fun isWebScheme(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase() ?: return false
        return scheme == "http" || scheme == "https"
    }

    private fun setupWindow() {
        // Lets content draw behind the system bars; setSystemMargin then adds the inset padding
        // back on rootView.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        val isNightMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        // Light-appearance bars (dark icons) in day mode and light icons in night mode, read from
        // the current uiMode at creation.
        windowInsetsController.isAppearanceLightStatusBars = !isNightMode
        windowInsetsController.isAppearanceLightNavigationBars = !isNightMode
    }

    fun canNext(): Boolean {
        // True only while the activity is neither finishing nor destroyed.
        return (this.isDestroyed || this.isFinishing) == false
    }

    fun openBrowser(urlStr: String?) {
        openUrlInBrowser(urlStr)
    }

    open fun onLoginStatusChanged(status: LoginStatus) {
    }

    open fun onDarkModeChanged(mode: DarkMode) {
    }

    fun hideSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let { insetsController ->
                insetsController.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())

                // On API 30 and above, swiping from an edge shows the bars briefly without leaving
                // the hidden state.
                insetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    fun showSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            // Clearing to 0 also removes other decorView flags, including
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR set by setDefaultStausBarColor.
            window.decorView.systemUiVisibility = 0
        }
    }

    /**
     * Subclass hooks. With the defaults (null root view, container ids of 0), setSystemMargin does
     * nothing.
     */
    open val rootView: View? get() = null
    open val fragmentContainerId: Int get() = 0
    open val popupFragmentContainerId: Int get() = 0

    open fun canGoBack(): Boolean {
        return false
    }

    /**
     * Pads rootView by the status-bar top inset and the navigation-bar bottom inset, for example
     * 24 and 48. The insets are returned unconsumed, so child views still receive them.
     */
    fun setSystemMargin() {
        val view = rootView ?: return

        // Listen for insets being dispatched to the view
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets -> // Get the insets from the new WindowInsetsCompat API
            val topInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            // Apply padding only to the top and bottom, preserving left and right
            v.setPadding(v.paddingLeft, topInset, v.paddingRight, bottomInset)

            // Return the original windowInsets
            windowInsets
        }

        // Request apply insets immediately
        ViewCompat.requestApplyInsets(view)
    }

    fun setDefaultNavBarColor() {
        window.navigationBarColor = Color.TRANSPARENT
    }

    fun setPrimaryNavBarColor() {
        window.navigationBarColor = ContextCompat.getColor(this, com.veltavo.talvozo.R.color.backgroundPrimary)
    }

    /**
     * Night mode clears the light-status-bar appearance so icons are light. Day mode sets it so
     * icons are dark. On API 30 and above this uses a value-and-mask call; below that it clears or
     * sets the same bit in systemUiVisibility.
     */
    fun setDefaultStausBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                window.insetsController?.let {
                    val flags = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    it.setSystemBarsAppearance(0, flags)
                }
            } else {
                window.insetsController?.let {
                    val flags = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    it.setSystemBarsAppearance(flags, flags)
                }
            }
        } else {
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            } else {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    companion object {
        /** The body of a posted notification navigation (DispatchRunnable TYPE_ACTIVITY_NOTIFICATION). */
        @JvmStatic
        fun navigateForNotificationUri(activity: BaseActivity, uri: Uri) = activity.navigateForNotification(uri)
    }
}
