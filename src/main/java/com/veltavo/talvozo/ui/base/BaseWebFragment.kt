/*
 * Hosts a WebView-driven screen and answers the page's bridge calls by moving through the app's
 * fragment stack, showing dialogs, file pickers and fullscreen video, and starting or replacing
 * the media player. Subclasses supply the WebView, toolbar and progress views through the open
 * getters; onViewCreated wires that WebView back to this fragment as both its interface and script
 * interface, and every later WebView call goes through the nullable currentWebView. Lifecycle
 * hooks pause and resume WebView timers, and a long enough background stretch triggers a reload,
 * after which onPageFinished runs a configured foreground script once. The static companion
 * helpers hold work that runs later through callback and runnable objects: the analytics cookie
 * check, the post-login return and the delayed player add. Shared state between calls includes the
 * pending file-chooser callback and camera Uri, the fullscreen custom view pair, the background
 * timestamp and the analytics sync flag.
 */
package com.veltavo.talvozo.ui.base

import app.analytics.AnalyticsManager
import app.analytics.UrlRouter
import app.golf.view.MenuIndicatorReceiver
import analytics.resetUserData
import analytics.saveUserData
import app.golf.view.ActionRunnable
import app.golf.view.NavigationLambda
import app.golf.view.FragmentValueCallback
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import auth.ActivityResult
import com.veltavo.talvozo.R
import com.veltavo.talvozo.alarm.LocalAlarmHelper
import com.veltavo.talvozo.data.model.ConfigWebModel
import com.veltavo.talvozo.ui.alarm.LiveAlarmActivity
import com.veltavo.talvozo.ui.component.toolbar.SubToolBar
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.ui.main.notification.NotificationFragment
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.ui.main.sub.SubFragment
import com.veltavo.talvozo.ui.setting.SettingFragment
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebInterface
import com.veltavo.talvozo.webview.GolfWebScriptInterface
import com.veltavo.talvozo.webview.GolfWebView
import common.AppUpdateUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kr.co.raltalin.eventanalytics.EventAnalytics
import media.util.PrefsHolder
import toolbar.ToolbarType

@AndroidEntryPoint
open class BaseWebFragment : Hilt_BaseWebFragment(), GolfWebInterface, GolfWebScriptInterface {

    companion object {
        /**
         * Broadcast action the menu indicator receiver is registered for in
         * registerMenuIndicatorReceiver; the receiver only accepts broadcasts from inside the app.
         */
        const val ACTION_MENU_INDICATOR_CHANGE = "com.veltavo.talvozo.ui.base.ACTION_MENU_INDICATOR_CHANGE"

        /** The "__suuid" cookie value syncAnalyticsUUID's script returned (FragmentValueCallback variant 0). */
        @JvmStatic
        fun syncAnalyticsUuidValue(fragment: BaseWebFragment, result: String?) {
            // evaluateJavascript hands back the script result JSON-encoded, so a returned string
            // arrives wrapped in double quotes that trim strips; a null result comes back as the
            // text null and does not match a real tracker id.
            val uuid = result?.trim('"')
            val current = EventAnalytics.tracker?.tidLabel.orEmpty()

            // Only a match is recorded; on a mismatch nothing is stored, so syncAnalyticsUUID will
            // run the cookie script again after the next page finish.
            if (uuid == current) {
                LOG.logger.debug(">> sync analytics uuid")
                fragment.isAnalyticsUUIDSync = true
                // The stored flag outlives this fragment: onViewCreated reads it back, so once any
                // fragment records a match no later fragment runs the cookie script again.
                PrefsHolder.prefs.edit {
                    putBoolean("pref_is_analytics_uuid_sync", true)
                }
            }
        }

        /** After login's user-data save: the status, then back to [url]'s page (NavigationLambda kind 0). */
        @JvmStatic
        fun onLoginResult(fragment: BaseWebFragment, url: String, isAuthenticated: Boolean) {
            // A failed save leaves the login status untouched but still hides the spinner and pops
            // this fragment, with the URL kept in returnUrl.
            if (isAuthenticated) {
                fragment.sharedViewModel.postLoginStatus(ActivityResult.LOGIN)
            }
            fragment.hideProgressBar()
            fragment.returnUrl = url
            fragment.popFragment()
        }

        /** The delayed add of the new player in replacePlayerFragment (ActionRunnable kind 0). */
        @JvmStatic
        fun replacePlayerFragmentLater(fragmentManager: FragmentManager, uri: Uri, fragment: BaseWebFragment) {
            // This runs about 300 ms after the old player was removed, so the activity may already
            // be gone; a destroyed manager cannot take transactions.
            if (fragmentManager.isDestroyed) return
            // Flushes the queued remove of the old player so the new one is added to a container
            // the old one has already left.
            fragmentManager.executePendingTransactions()

            val newPlayerFragment = PlayerFragment.createPlayerFragment(uri)
            // When the Uri gives no player fragment, nothing is added and the old player stays
            // removed.
            if (newPlayerFragment != null) {
                try {
                    LOG.logger.info("replacePlayerFragment: Adding new PlayerFragment")

                    val addTransaction = fragmentManager.beginTransaction()
                    // The four ids are enter, exit, pop-enter and pop-exit: the player slides up
                    // from the bottom on entry, and on back the screen under it stays still while
                    // the player fades out.
                    addTransaction.setCustomAnimations(
                        R.anim.slide_in_bottom,
                        0,
                        R.anim.stay_in_place,
                        R.anim.fade_out
                    )
                    addTransaction.add(
                        fragment.fragmentContainerId,
                        newPlayerFragment,
                        "player"
                    )
                    // Putting the add on the back stack lets the back button remove the player
                    // again.
                    addTransaction.addToBackStack(null)
                    // The posted runnable may fire after the activity saved its state, where a
                    // plain commit would throw.
                    addTransaction.commitAllowingStateLoss()

                    LOG.logger.info("replacePlayerFragment: New PlayerFragment added successfully")
                } catch (e: Exception) {
                    LOG.logger.error("replacePlayerFragment: Error adding new fragment: ${e.message}", e)
                }
            }
        }

        /** A posted media play (DispatchRunnable TYPE_WEB_MEDIA_BUNDLE). */
        @JvmStatic
        fun playMediaUri(fragment: BaseWebFragment, uri: Uri) = fragment.playMedia(uri)
    }

    /**
     * Returns null here; a subclass that shows web content overrides it, and onViewCreated copies
     * the result into currentWebView.
     */
    open fun getWebView(): GolfWebView? = null
    open fun getSubToolbar(): SubToolBar? = null
    open fun getCenterProgressBar(): ProgressBar? = null
    /**
     * Set from syncAnalyticsUuidValue and restored from preferences in onViewCreated; while true,
     * syncAnalyticsUUID returns at once.
     */
    private var isAnalyticsUUIDSync = false
    open fun getCenterProgressView(): View? = null
    open fun getWebProgressBar(): ProgressBar? = null
    open fun getWebType(): GolfWebView.WebViewType = GolfWebView.WebViewType.NONE



    /**
     * Web section of the shared config, read in onViewCreated and again in refreshWebConfig, and
     * pushed to the WebView each time.
     */
    var webConfig: ConfigWebModel? = null
    /**
     * The JVM name for the getter is changed so it does not clash with the explicit
     * getCurrentWebView function below.
     */
    @get:JvmName("currentWebViewValue")
    var currentWebView: GolfWebView? = null

    fun getCurrentWebView(): GolfWebView? = currentWebView
    /**
     * The WebView's pending chooser callback; onShowFileChooser sets it, and the launcher result
     * answers and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Output Uri handed to the camera intent; read when a successful result carries neither
     * clipData nor data.
     */
    private var cameraImageUri: Uri? = null

    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // Multiple picks arrive in clipData and take priority over a single data Uri. A
            // successful result with neither is the camera's photo, written to cameraImageUri (an
            // empty array when there is none), and a cancel yields null.
            filePathCallback?.onReceiveValue(
                when {
                    data?.clipData != null -> {
                        val clip = data.clipData!!
                        Array(clip.itemCount) { clip.getItemAt(it).uri }
                    }
                    data?.data != null -> arrayOf(data.data!!)
                    else -> cameraImageUri?.let { arrayOf(it) } ?: emptyArray()
                }
            )
        } else {
            filePathCallback?.onReceiveValue(null)
        }
        // Both are cleared after each answer so a later result cannot reach a callback that
        // WebView has already been given a value for.
        filePathCallback = null
        cameraImageUri = null
    }


    /**
     * Fullscreen video view and its callback from onShowCustomView; a non-null customView means
     * fullscreen is showing and blocks a second one.
     */
    var customView: View? = null
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Set by logout and by onLoginResult to the page to come back to; an empty string when none
     * was given.
     */
    var returnUrl: String = ""

    private var isForegroundEntered = false   // true -> onForeground() 1회
    /**
     * Time of the last onBackground in ms; it stays 0 until the first background, which keeps
     * onForeground from reloading before then.
     */
    private var backgroundStartTime = 0L

    /** 포그라운드 전환 시 페이지 새로고침 기준 시간 (ms) */
    private var backgroundReloadThreshold = 10 * 60 * 1000L

    /**
     * Constructed with this fragment; it is registered in onCreate and unregistered in onDestroy.
     */
    private val menuIndicatorChangeReceiver = MenuIndicatorReceiver(this)

    /**
     * Toolbar tap handler set in onViewCreated; subclasses may override it to change what each
     * tool does.
     */
    open fun handleToolClicked(type: ToolbarType) {

        // Screen label sent with the analytics click events; fragments that are neither
        // SubFragment nor PlayerFragment send an empty label.
        val fragmentName =
            when (this) {
                is SubFragment -> "서브웹"
                is PlayerFragment -> "플레이어"
                else -> ""
            }

        when (type) {
            ToolbarType.HOME -> {
                moveHome()
                AnalyticsManager.logClick("홈", fragmentName, null, null)
            }
            ToolbarType.BACK -> {
                // Back walks the page's own history first; only when there is none does it leave
                // the screen, with PlayerFragment going through its own handleBack instead of a
                // plain pop.
                if (!canGoBack()) {
                    if (this is PlayerFragment) {
                        handleBack()
                    } else {
                        popFragment()
                    }
                } else {
                    currentWebView?.goBack()
                }
            }
            ToolbarType.FORWARD -> {
                getSubToolbar()?.let {
                    // A disabled third icon view on the sub toolbar swallows the tap before the
                    // WebView is asked to go forward.
                    if (!it.iconViews[2].isEnabled) {
                        return
                    }
                }

                if (currentWebView?.canGoForward() == true) currentWebView?.goForward()
            }
            ToolbarType.REFRESH -> {
                currentWebView?.reload()
                AnalyticsManager.logClick("갱신하기", fragmentName, null, null)
            }

            ToolbarType.SHARE -> {
                // With no WebView the title is null and the URL falls back to an empty string.
                AppUpdateUtils.shareContent(this, currentWebView?.title, currentWebView?.url ?: "")
                AnalyticsManager.logClick(
                    "공유하기",
                    fragmentName, currentWebView?.title, currentWebView?.url
                )
            }
        }
    }

    override fun canGoBack(): Boolean {
        // False when no WebView is attached, so callers treat a missing WebView as having no
        // history.
        return currentWebView?.canGoBack() ?: false
    }

    override fun closeChatOrComment() {

    }

    override fun closeWebView() {
        // A page asking to close its window is handled like window.close: this fragment is popped,
        // except for HomeFragment.
        onCloseWindow()
    }


    fun goBack() {
        currentWebView?.goBack()
    }


    /**
     * Falls back to R.id.fragment_container when the host is not a BaseActivity, and also when
     * requireActivity throws because the fragment is not attached.
     */
    private val fragmentContainerId: Int
        get() {
            try {
                val baseActivity = requireActivity() as? BaseActivity
                return baseActivity?.fragmentContainerId ?: R.id.fragment_container
            } catch (e: Exception) {
                LOG.logger.error("BaseWebFragment: Error getting fragment container ID: ${e.message}", e)
                return R.id.fragment_container
            }
        }

    override fun login(returnUrl: String?) {
        LOG.logger.info(">> login()")
        LOG.logger.info("++ returnUrl: ${returnUrl}")
        // Bridge calls may arrive off the main thread, so the view work and the save are posted to
        // the UI thread; with no attached activity the call does nothing.
        activity?.runOnUiThread {
            showProgressBar()
            // The spinner stays up until the save callback; its result goes to a NavigationLambda
            // built with this fragment, the return URL (empty when null) and kind 0.
            saveUserData(requireContext(), lifecycle.coroutineScope, saveCallback = { isSuccess ->
                NavigationLambda(this, returnUrl ?: "", 0)(isSuccess)
            }, onlyGuid = true)
        }
    }

    override fun logout(returnUrl: String?) {
        LOG.logger.info(">> logout()")
        LOG.logger.info("++ returnUrl: ${returnUrl}")
        activity?.runOnUiThread {

            // The third argument is true; the LOGOUT status is posted only once the reset reports
            // back through its callback.
            resetUserData(
                requireContext(), lifecycleScope,
                true, saveCallback = {
                    sharedViewModel.postLoginStatus(ActivityResult.LOGOUT)
                }
            )
            // The return URL is stored right away, while the reset may still be running.
            this.returnUrl = returnUrl ?: ""
        }
    }

    override fun moveHome() {
        LOG.logger.info(">> moveHome()")
        activity?.runOnUiThread {

            // The home tab is selected first in every case, so a call from HomeFragment itself
            // only switches tabs.
            homeFragment?.moveHomeTab()

            if (this !is HomeFragment) {
                currentWebView?.stopLoading()
                // Loading stops before popping so the page being left does not keep loading; the
                // whole stack is cleared only when leaving from a PlayerFragment.
                popToHomeFragment(clearStack = this is PlayerFragment)
            }
        }
    }


    override fun onBackground() {
        LOG.logger.debug(">> BaseWebFragment.onBackground()")
        super.onBackground()

        // Timestamp read by onForeground to measure how long the app stayed in the background.
        backgroundStartTime = System.currentTimeMillis()
        // pauseTimers acts on every WebView in the process, not just this one, and onForeground,
        // onResume and onHiddenChanged undo it with resumeTimers.
        currentWebView?.pauseTimers()
    }

    override fun onCloseWindow() {
        // HomeFragment is the root screen and is never popped by a page's close request.
        if (this is HomeFragment) return
        popFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than on view creation, so broadcasts still arrive while
        // the view is torn down or the fragment is on the back stack.
        registerMenuIndicatorReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterMenuIndicatorReceiver()
    }

    override fun onForeground() {
        LOG.logger.debug(">> BaseWebFragment.onForeground()")
        super.onForeground()

        // Example: with the 10-minute default threshold, a return 11 minutes after onBackground
        // reloads the page and sets the flag, while a return after 3 minutes only resumes timers.
        if (backgroundStartTime > 0) {
            val duration = System.currentTimeMillis() - backgroundStartTime
            if (duration >= backgroundReloadThreshold) {
                currentWebView?.reload()
                // The flag makes the next onPageFinished run the configured foreground script
                // once, after the reloaded page is ready for it.
                isForegroundEntered = true
            }
        }

        currentWebView?.resumeTimers()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LOG.logger.debug(">> BaseWebFragment.onHiddenChanged() - hidden: $hidden")

        // fragment가 보여질 때만 WebView resume (이미 onResume에서 처리됨)
        if (!hidden && isResumed) {
            currentWebView?.onResume()
        }
        currentWebView?.resumeTimers()
    }

    override fun onHideCustomView() {

        // Fullscreen only works inside MainActivity, whose fullscreen container holds the video
        // view.
        val mainActivity = requireActivity() as? MainActivity ?: return
        val container = mainActivity.webFullscreenContainer ?: return

        container.visibility = View.GONE
        container.removeView(customView)

        currentWebView?.visibility = View.VISIBLE

        // Tells WebView the fullscreen view is gone so the page leaves its fullscreen state.
        customViewCallback?.onCustomViewHidden()

        customView = null
        customViewCallback = null

        // Hands orientation back to the system after onShowCustomView forced landscape.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        getWebProgressBar()?.isVisible = false
        // The threshold is re-read from config on each page finish, so a changed config takes
        // effect from the next load.
        updateBackgroundReloadThreshold()
        if (view == null) return

        syncAnalyticsUUID(view)

        // Each page finish runs the cookie check, but the foreground script runs only after a
        // reload started by onForeground.
        if (isForegroundEntered == false) return

        val appForegrounded = sharedViewModel.getConfig()?.javascript?.appForegrounded
        if (!appForegrounded.isNullOrEmpty()) {
            currentWebView?.evaluateJavascript(appForegrounded) { }
        }
        // The flag is cleared even when no script is configured, so only the first page finish
        // after that reload is affected.
        isForegroundEntered = false

    }

    override fun onPageStarted(view: WebView?, url: String?) {
        getWebProgressBar()?.isVisible = true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        getWebProgressBar()?.progress = newProgress
    }

    override fun onResume() {
        LOG.logger.debug(">> BaseWebFragment.onResume()")
        super.onResume()

        // fragment가 현재 보여지고 있을 때만 WebView resume
        if (isVisible) {
            currentWebView?.onResume()
        }

        // Timers are resumed whether or not the fragment is visible, since pauseTimers in
        // onBackground stopped them for the whole process.
        currentWebView?.resumeTimers()
    }

    override fun onShowCustomView(
        view: View?,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        // ===== 이미 비디오 있으면 즉시 종료 =====
        val mainActivity = requireActivity() as? MainActivity ?: return
        val container = mainActivity.webFullscreenContainer ?: return
        // Only one fullscreen view at a time: a second request is dismissed at once through its
        // own callback, and the current view stays.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        customView = view
        customViewCallback = callback

        container.visibility = View.VISIBLE
        container.addView(customView)

        // Fullscreen video is forced to landscape; onHideCustomView releases the lock.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // 이전 콜백 처리
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback

        // 다중 선택 설정
        val isMultiple = fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        val acceptTypes = fileChooserParams?.acceptTypes?.filter { it.isNotBlank() }?.toTypedArray()
            ?.takeIf { it.isNotEmpty() } ?: arrayOf("*/*")
        val captureEnabled = fileChooserParams?.isCaptureEnabled ?: false

        // 카메라 캡처 Intent 생성 (이미지/비디오 타입이 포함된 경우)
        val captureIntents = mutableListOf<Intent>()

        // 이미지 캡처 Intent
        if (acceptTypes.any { it.startsWith("image", ignoreCase = true) || it == "*/*" }) {
            val imageCaptureIntent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera returns no Uri of its own: it writes the photo to the file given here.
            cameraImageUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider",
                File.createTempFile("capture", ".jpg", requireContext().cacheDir))
            imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImageUri)
            // Gives the camera app write access to the content Uri it must save into.
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            captureIntents.add(imageCaptureIntent)
        }

        // 비디오 캡처 Intent
        if (acceptTypes.any { it.startsWith("video", ignoreCase = true) || it == "*/*" }) {
            val videoCaptureIntent = Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE)
            // No output Uri is set for video, so the recording comes back as the result's data
            // Uri.
            captureIntents.add(videoCaptureIntent)
        }

        // 파일 선택 Intent
        val contentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // acceptTypes is never empty after the fallback above, so the first type always
            // supplies the base MIME type and EXTRA_MIME_TYPES widens it to the rest.
            type = if (acceptTypes.isNotEmpty()) acceptTypes[0] else "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple)
        }

        // Chooser Intent 생성
        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, contentIntent)
            // The page's own title is used when it gives one, otherwise the app's string resource.
            putExtra(Intent.EXTRA_TITLE, fileChooserParams?.title ?: getString(R.string.file_chooser_title))

            if (captureIntents.isNotEmpty()) {
                // Camera options are shown next to the content picker as extra choices in the same
                // chooser.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents.toTypedArray())
            }
        }

        fileChooserLauncher.launch(chooserIntent)
        // Returning true tells WebView the app now owns the callback and will answer it through
        // the launcher's result.
        return true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The config is read before the WebView is set up, so the WebView gets the web section as
        // it stood at view creation.
        webConfig = sharedViewModel.getConfig()?.web

        // Stays null when the subclass gives no WebView, and every WebView call in this class is
        // null-safe for that case.
        currentWebView = getWebView()?.apply {
            webViewType = getWebType()
            webViewInterface = this@BaseWebFragment
            webScriptInterface = this@BaseWebFragment
            webConfig = this@BaseWebFragment.webConfig
        }

        // The listener returns true after every tap, whatever handleToolClicked did.
        getSubToolbar()?.tabClickListener = { handleToolClicked(it); true }
        // Restores a match recorded by any earlier fragment so the cookie script is not run again.
        isAnalyticsUUIDSync = PrefsHolder.prefs.getBoolean("pref_is_analytics_uuid_sync", false)
    }

    override fun openBrowser(url: String?) {
        LOG.logger.info(">> openBrowser()")
        LOG.logger.info("++ url: ${url}")
        if (!url.isNullOrEmpty()) {
            activity?.runOnUiThread {

                AppUpdateUtils.openExternalBrowser(this, url)

                // A SubFragment whose WebView has not finished its first load is popped after 500
                // ms once the URL goes to the external browser.
                if (this is SubFragment && currentWebView?.isFirstLoaded == false) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        popFragment()
                    }, 500)
                }
            }
        }
    }

    override fun openChatOrComment() {
    }

    override fun openLiveAlarmSetting() {
        LOG.logger.info(">> openLiveAlarmSetting()")
        val intent = Intent(requireContext(), LiveAlarmActivity::class.java)
        startActivity(intent)
    }

    /**
     * The isLogin flag is handed on to HomeFragment's browserUrl.
     */
    override fun openMainWeb(url: String?, isLogin: Boolean) {
        LOG.logger.info(">> openMainWeb()")
        LOG.logger.info("++ url: ${url}")
        if (!url.isNullOrEmpty()) {
            activity?.runOnUiThread {
                try {
                    // 상위 프래그먼트 모두 제거하고 HomeFragment의 웹뷰 사용

                    homeFragment?.browserUrl(url, isLogin)
                    popToHomeFragment(clearStack = this is PlayerFragment)
                } catch (e: Exception) {
                    LOG.logger.error(e)
                }
            }
        }
    }

    override fun openNotification() {
        LOG.logger.info(">> openNotification()")
        activity?.runOnUiThread {

            // A logged-in user goes straight to notifications; otherwise saveUserData runs first
            // and login is checked again inside its callback.
            if (AnalyticsManager.isLoggedIn()) {
                val notificationFragment = NotificationFragment()
                notificationFragment.parentWebView = (getWebView())
                pushFragment(notificationFragment, "notification")
            } else {

                // onlyGuid is false here, while login passes true.
                saveUserData(
                    requireContext(), lifecycle.coroutineScope,
                    saveCallback = {

                        if (AnalyticsManager.isLoggedIn() == false) {
                            AppUpdateUtils.showNotificationDialog(
                                this,
                                title = R.string.login_warning_title,
                                yesCallback = {
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        val loginUrl =
                                            sharedViewModel.getConfig()?.web?.front?.login

                                        openSubWeb(loginUrl)
                                    }, 100)
                                },
                                noCallback = { }
                            )

                        } else {
                            val notificationFragment = NotificationFragment()
                            // The new fragment gets this fragment's own WebView from getWebView,
                            // not the current top of the stack.
                            notificationFragment.parentWebView = (getWebView())
                            pushFragment(notificationFragment, "notification")
                        }
                    },
                    onlyGuid = false
                )
            }
        }
    }

    override fun openSetting() {
        LOG.logger.info(">> openSetting()")
        activity?.runOnUiThread {
            val settingFragment = SettingFragment()
            pushFragment(settingFragment, "setting")
        }
    }

    /**
     * Unlike openSubWeb this does not post to the UI thread and does not look at the current
     * fragment type.
     */
    override fun openSubImmediately(url: String?) {
        if (!url.isNullOrEmpty()) {
            val webFragment = SubFragment.create(url)
            try {
                pushFragment(webFragment, "sub")
            } catch (e: Exception) {
                // If the push throws, the URL is loaded in the current WebView so the page still
                // opens.
                LOG.logger.error(e)
                currentWebView?.loadUrl(url)
            }
        }
    }

    override fun openSubWeb(url: String?) {
        LOG.logger.info(">> openSubWeb()")
        LOG.logger.info("++ url: ${url}")
        if (!url.isNullOrEmpty()) {
            activity?.runOnUiThread {
                // HomeFragment에서는 새로운 SubFragment로 처리
                if (this is HomeFragment) {
                    val webFragment =
                        SubFragment.create(
                            url
                        )
                    val isShort =
                        UrlRouter.matchesAny(url, sharedViewModel.getConfig()?.web?.policy?.shortsUrlPatterns)
                    try {
                        pushFragment(webFragment, "sub", isShort)
                    } catch (e: Exception) {
                        LOG.logger.error(e)
                        currentWebView?.loadUrl(url)
                    }
                    return@runOnUiThread
                }

                if (this is PlayerFragment) {
                    if (UrlRouter.matchesAny(
                            url,
                            sharedViewModel.getConfig()?.web?.policy?.shortsUrlPatterns
                        )
                    ) {
                        // Shorts URLs close the player outright; other URLs shrink it to mini mode
                        // unless isPreviewUIYN is true, in which case it is also popped.
                        popFragment()
                    } else {

                        LOG.logger.info("BaseWebFragment openSubWeb")
                        if (isPreviewUIYN() == false) {
                            mainPlayerView?.enterMiniPlayerMode()
                        } else {
                            popFragment()
                        }
                    }


                    val currentFragment =
                        requireActivity().supportFragmentManager.fragments.lastOrNull()
                    if (currentFragment is SubFragment) {
                        // A SubFragment on top loads the URL itself; when it has no WebView
                        // nothing loads and the call ends.
                        currentFragment.getWebView()?.loadUrl(url) ?: return@runOnUiThread
                        return@runOnUiThread
                    } else {
                        val prevFragment = requireActivity().supportFragmentManager.fragments.let { fragments ->
                            val targetIndex = maxOf(fragments.size - 2, 0) // 인덱스가 0 미만이 되지 않도록 방어
                            fragments.getOrNull(targetIndex)

                        }
                        // When the fragment under the top is not a SubFragment a new one is
                        // pushed; otherwise that one is reused and loads the URL.
                        if (prevFragment !is SubFragment) {
                            val webFragment =
                                SubFragment.create(
                                    url
                                )
                            try {
                                pushFragment(webFragment, "sub")
                            } catch (e: Exception) {
                                LOG.logger.error(e)
                                currentWebView?.loadUrl(url)
                            }
                            return@runOnUiThread
                        }
                        prevFragment.getWebView()?.loadUrl(url) ?: return@runOnUiThread
                        return@runOnUiThread
                    }
                }

                // 일반적인 경우 현재 웹뷰에서 로딩
                currentWebView?.loadUrl(url)
            }
        }
    }

    override fun playMedia(uri: Uri?) {
        LOG.logger.info(">> playMedia()")
        LOG.logger.info("++ uri: $uri")
        // A null Uri or one whose text is empty is ignored.
        if (uri != null && uri.toString().isNotEmpty()) {
            activity?.runOnUiThread {

                val playerFragment = getFragment("player") as? PlayerFragment
                // A visible player not in picture-in-picture mode takes the new Uri as a bundle;
                // when parseDeepLink returns null nothing happens and no new player is pushed.
                if (playerFragment?.mainPlayerView != null && !playerFragment.mainPlayerView!!.pipMode) {

                    val bundle =
                        PlayerFragment.parseDeepLink(uri)
                    bundle?.let { playerFragment.onNewBundle(it) }
                    return@runOnUiThread
                }

                // A clip Uri during continuous play goes to the existing player too, but only when
                // it parses; otherwise it falls through to a new push.
                if (uri.host == "clip" && playerFragment != null && playerFragment.isContinuousPlay()) {
                    val bundle =
                        PlayerFragment.parseDeepLink(uri)
                    if (bundle != null) {
                        playerFragment.onNewBundle(bundle)
                        return@runOnUiThread
                    }
                }


                // Continuous play is turned off before a fresh player is pushed.
                playerFragment?.setContinuousPlay(false)

                pushPlayerFragment(uri)
            }
        }
    }

    override fun pushNewWindowFragment(fragment: SubFragment) {
        pushFragment(fragment, "sub")
    }

    private fun pushPlayerFragment(uri: Uri): Boolean {
        LOG.logger.info(">> pushPlayerFragment()")
        LOG.logger.info("++ uri: $uri")

        val fragmentManager = requireActivity().supportFragmentManager
        // The first PlayerFragment found in the activity's manager is used, whatever its tag.
        val playerFragment =
            fragmentManager.fragments.firstOrNull { it is PlayerFragment } as? PlayerFragment

        // An added player is replaced through a remove and a delayed add; with no player, or one
        // not added, a new one is pushed.
        if (playerFragment != null && playerFragment.isAdded) {
            LOG.logger.info("pushPlayerFragment: Existing PlayerFragment found, replacing it")

            try {
                // True here means the removal went through and the add was scheduled; the add
                // itself runs later and is not reflected in the result.
                return replacePlayerFragment(uri, playerFragment, fragmentManager)
            } catch (e: Exception) {
                LOG.logger.error("pushPlayerFragment: Error replacing PlayerFragment: ${e.message}", e)
                return false
            }
        } else {
            LOG.logger.info("pushPlayerFragment: No existing PlayerFragment, adding new one")

            val newPlayerFragment =
                PlayerFragment.createPlayerFragment(
                    uri
                )

            if (newPlayerFragment != null) {
                try {
                    pushPlayerWebFragment(newPlayerFragment)
                    return true
                } catch (e: Exception) {
                    LOG.logger.error("pushPlayerFragment: Error adding fragment: ${e.message}", e)
                    return false
                }
            }

            // False when createPlayerFragment gives null for this Uri.
            return false
        }
    }

    private fun registerMenuIndicatorReceiver() {
        try {
            val filter = IntentFilter().apply {
                addAction(ACTION_MENU_INDICATOR_CHANGE)
            }
            // Not exported, so only broadcasts from inside the app reach the receiver; failures
            // are swallowed and the fragment then runs without it.
            ContextCompat.registerReceiver(requireContext(), menuIndicatorChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (_: Exception) {
        }
    }

    private fun replacePlayerFragment(
        uri: Uri,
        existingPlayerFragment: PlayerFragment,
        fragmentManager: FragmentManager
    ): Boolean {
        LOG.logger.info("replacePlayerFragment: Starting replacement")

        try {
            // The player view is touched only when initialized; errors while stopping are logged
            // and the replacement goes on.
            if (existingPlayerFragment.isMainPlayerInitialized()) {
                existingPlayerFragment.mainPlayerView?.let { playerView ->
                    try {
                        val player = playerView.getCurrentPlayer()

                        LOG.logger.info("replacePlayerFragment: Stopping existing ExoPlayer")
                        // Stopping, clearing the items and turning off playWhenReady before
                        // release leaves nothing to start playing again while the fragment is
                        // removed.
                        player.stop()
                        player.clearMediaItems()
                        player.playWhenReady = false

                        playerView.releaseAndRemove()

                        LOG.logger.info("replacePlayerFragment: Existing player stopped and released")
                    } catch (e: Exception) {
                        LOG.logger.error("replacePlayerFragment: Error stopping player: ${e.message}", e)
                    }
                }
            }

            // Picture-in-picture and the mini controller are turned off before removal so neither
            // outlives the old fragment.
            if (existingPlayerFragment.isPipMode()) {
                existingPlayerFragment.setPipMode(false)
            }

            existingPlayerFragment.hideMiniController()

            // Flushes queued transactions so the remove below starts from the manager's current
            // state.
            fragmentManager.executePendingTransactions()

            val removeTransaction = fragmentManager.beginTransaction()
            // Only the exit slot has an animation, so the old player fades out as it is removed.
            removeTransaction.setCustomAnimations(
                0,
                R.anim.fade_out,
                0,
                0
            )
            removeTransaction.remove(existingPlayerFragment)
            // Allows state loss so the remove still goes through after the activity has saved its
            // state.
            removeTransaction.commitAllowingStateLoss()

            LOG.logger.info("replacePlayerFragment: Existing PlayerFragment removed")

            // The new player is added 300 ms later, giving the fade-out time to run before the
            // next fragment goes into the same container.
            Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(fragmentManager, uri, 0, this), 300)

            return true

        } catch (e: Exception) {
            LOG.logger.error("replacePlayerFragment: Error in replacement: ${e.message}", e)
            return false
        }
    }

    private fun unregisterMenuIndicatorReceiver() {
        try {
            // unregisterReceiver throws when the receiver was never registered, and that exception
            // is swallowed; with no context attached nothing happens.
            context?.unregisterReceiver(menuIndicatorChangeReceiver)
        } catch (_: Exception) {
        }
    }

    /** Config에서 백그라운드 새로고침 기준 시간 읽어오기 */
    private fun updateBackgroundReloadThreshold() {
        // Config gives seconds: for example 300 becomes 300000 ms; a missing value or 0 gives 0
        // and falls back to the 10-minute default below.
        backgroundReloadThreshold =
            (sharedViewModel.getConfig()?.web?.backgroundReloadThresholdSec
                ?: 0) * 1000L
        if (backgroundReloadThreshold == 0L)
            backgroundReloadThreshold = 10 * 60 * 1000L
    }

    override fun requestExactAlarmPermission() {
        showAlert(getString(R.string.alarm_permission_message)) {
            // The permission screen opens only after the user confirms the alert.
            LocalAlarmHelper.requestExactAlarmPermission(requireContext())
        }
    }

    override fun requestInAppPurchase(productId: String, purchase: Boolean, callbackId: String) {
        // Purchases go through MainActivity with the current WebView and callback id; under any
        // other host the request is dropped.
        val mainActivity = requireActivity() as? MainActivity
        mainActivity?.requestInAppPurchase(currentWebView, productId, purchase, callbackId)
    }

    override fun selectHomeTab(url: String?) {
        activity?.runOnUiThread {
            // Loads the URL in the home tab with isLogin false; a null URL is passed on as is.
            homeFragment?.browserUrl(url, false)
        }
    }

    fun refreshWebConfig() {
        // Re-reads config so a changed web section reaches both this fragment and its WebView.
        webConfig = sharedViewModel.getConfig()?.web
        currentWebView?.webConfig = webConfig
    }


    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // False for every request, so WebView loads every URL itself.
        return false
    }

    override fun showAlert(message: String?, completion: () -> Unit) {
        // A null message shows nothing and the completion is never called.
        if (message != null) {
            try {
                val title = getString(R.string.app_name)
                AppUpdateUtils.showAlertDialog(
                    this, title, message, okCallback = {
                        completion.invoke()
                    }
                )
            } catch (e: Exception) {
                LOG.logger.error(e)
            }
        }
    }

    override fun showConfirmation(
        message: String?,
        completion: (Boolean) -> Unit
    ) {
        if (message != null) {
            try {
                val title = getString(R.string.app_name)
                // This overload passes an empty positive button text; yes gives true and no gives
                // false.
                AppUpdateUtils.showConfirmDialog(this, title, message, "", yesCallback = {
                    completion.invoke(true)
                }, noCallback = {
                    completion.invoke(false)
                })
            } catch (e: Exception) {
                LOG.logger.error(e)
            }
        }
    }

    override fun showConfirmation(
        message: String?,
        positiveButtonText: String,
        completion: (Boolean) -> Unit
    ) {
        if (message != null) {
            try {
                val title = getString(R.string.app_name)
                // Same as the overload above, with the positive button text given by the caller.
                AppUpdateUtils.showConfirmDialog(
                    this,
                    title,
                    message,
                    positiveButtonText,
                    yesCallback = {
                        completion.invoke(true)
                    },
                    noCallback = {
                        completion.invoke(false)
                    })
            } catch (e: Exception) {
                LOG.logger.error(e)
            }
        }
    }

    override fun showDeviceNotificationAlert() {
        val message = getString(R.string.device_notification_message)
        AppUpdateUtils.showNotificationDialog(
            this,
            title = R.string.device_notification_title,
            message = message,
            yesCallback = {
                val context = requireContext()
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                }
                context.startActivity(intent)
            }
        )
    }

    fun showProgressBar() {
        // A fragment being removed or detached does not show the spinner.
        if (isRemoving || isDetached)
            return
        getCenterProgressBar()?.run {
            isVisible = true
            getCenterProgressView()?.let {
                it.isVisible = true
                // The empty click listener makes the overlay take taps so the screen behind it
                // cannot be touched while loading.
                it.setOnClickListener { }
            }
        }
    }

    /**
     * Hides both the spinner and its overlay; safe to call when either is absent since both
     * getters may return null.
     */
    fun hideProgressBar() {
        getCenterProgressBar()?.isVisible = false
        getCenterProgressView()?.isVisible = false
    }

    override fun showSharingPopup(
        message: String?,
        url: String?
    ) {
        LOG.logger.info(">> showSharingPopup()")
        LOG.logger.info("++ message: ${message}")
        LOG.logger.info("++ url: ${url}")
        AppUpdateUtils.shareContent(this, message, url)
    }

    override fun showTextInput(
        message: String?,
        defaultText: String?,
        completion: (String) -> Unit
    ) {
        if (message != null) {
            try {
                val title = getString(R.string.app_name)
                AppUpdateUtils.showInputDialog(
                    this, title, message, defaultText, okCallback = { text ->
                        completion.invoke(text)
                    }, cancelCallback = {
                        completion.invoke("")
                    })
            } catch (e: Exception) {
                LOG.logger.error(e)
            }
        }
    }

    private fun syncAnalyticsUUID(view: WebView) {
        if (isAnalyticsUUIDSync) {
            return
        }

        // Scans the page's decoded cookies, trimming leading spaces from each entry, and returns
        // the text after __suuid= from the first match, or null when there is none.
        val script = """(function() {
    var name = "__suuid=";
    var decodedCookie = decodeURIComponent(document.cookie);
    var ca = decodedCookie.split(';');
    for(var i = 0; i < ca.length; i++) {
        var c = ca[i];
        while (c.charAt(0) == ' ') {
            c = c.substring(1);
        }
        if (c.indexOf(name) == 0) {
            return c.substring(name.length, c.length);
        }
    }
    return null;
})();"""

        // The result goes to a FragmentValueCallback built with this fragment and kind 0.
        view.evaluateJavascript(script, FragmentValueCallback(this, 0))
    }
}
