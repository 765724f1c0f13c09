package com.veltavo.talvozo.ui.main

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.dispatch.DispatchRunnable
import app.main.BillingResultCallback
import app.main.ExitAdFragmentFactory
import app.main.MainActivityAction
import app.main.MainActivityFunction
import app.main.MainActivityRunnable
import app.main.fetchExitAd
import com.veltavo.talvozo.R
import com.veltavo.talvozo.billing.GoogleBilling
import com.veltavo.talvozo.databinding.ActivityMainBinding
import com.veltavo.talvozo.interface_.OnPlaybackStateChangedListener
import com.veltavo.talvozo.ui.base.BaseWebFragment
import com.veltavo.talvozo.ui.component.popup.PopupFragment
import com.veltavo.talvozo.ui.main.home.HomeFragment
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import popup.LayoutChangeListener

/**
 * The launcher: hosts the home screen, the splash over it while the app starts, the popups and
 * the full-screen web video; routes notification intents, back presses and in-app purchases.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), OnPlaybackStateChangedListener {

    companion object {
        private const val ACTION_MEDIA_CONTROL = "com.veltavo.talvozo.MEDIA_CONTROL"

        @JvmStatic
        fun dispatchBackPress(activity: MainActivity, callback: OnBackPressedCallback): Any {
            activity.handleBackPress()
            return Unit
        }

        @JvmStatic
        fun dispatchPlayingState(activity: MainActivity, isPlaying: Boolean): Any {
            activity.updatePictureInPictureParams(isPlaying)
            return Unit
        }

        @JvmStatic
        fun dispatchPipPlayUpdate(activity: MainActivity) = activity.updatePictureInPictureParams(true)

        @JvmStatic
        fun dispatchPipPauseUpdate(activity: MainActivity) = activity.updatePictureInPictureParams(false)

        /** MainActivityRunnable 0, after the PiP window is left: the player takes its full screen again. */
        @JvmStatic
        fun dispatchPipExitCheck(activity: MainActivity) {
            if (!activity.isInPictureInPictureMode) activity.playerFragment?.setPipMode(false)
        }

        /** MainActivityRunnable 1, from onStop: a PiP window that was closed stops the player. */
        @JvmStatic
        fun dispatchStopCheck(activity: MainActivity) {
            val player = activity.playerFragment ?: return
            if (player.isPipMode() && !activity.isInPictureInPictureMode) player.pipStopAndReleasePlayer()
        }

        /** MainActivityRunnable 3: the ended video leaves the PiP window's play button. */
        @JvmStatic
        fun dispatchVideoEnded(activity: MainActivity) = activity.updatePictureInPictureParams(false)

        /** PlayerTask 0. */
        @JvmStatic
        fun dispatchExitMiniPlayer(fragment: PlayerFragment) = fragment.exitMiniPlayerMode()

        /** PlayerTask 1: the player gets ready for PiP and the activity enters it. */
        @JvmStatic
        fun dispatchPipModeEntry(fragment: PlayerFragment) {
            fragment.prepareForOsPipEntry()
            fragment.activity?.enterPictureInPictureMode(
                PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build())
        }
    }

    private var binding: ActivityMainBinding? = null

    lateinit var homeFragment: HomeFragment

    var googleBilling: GoogleBilling? = null

    @JvmField
    var isShowingExitDialog = false

    @JvmField
    var isLoadingExitAd = false

    /** The launch or new intent that waits until the splash is gone. */
    private var pendingIntent: Intent? = null

    override val rootView: View? get() = binding?.rootView
    override val fragmentContainerId: Int get() = R.id.fragment_container
    override val popupFragmentContainerId: Int get() = R.id.popup_container

    val webFullscreenContainer: ViewGroup? get() = binding?.bottomContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.rootView)
        setSystemMargin()

        val restoredHome = supportFragmentManager.findFragmentByTag("home") as? HomeFragment
        homeFragment = restoredHome ?: HomeFragment()
        if (restoredHome == null) supportFragmentManager.commit {
            add(R.id.fragment_container, homeFragment, "home")
        }
        // On the first layout the splash goes over the home screen (LayoutChangeListener kind 1).
        binding.rootView.addOnLayoutChangeListener(LayoutChangeListener(this, 1))

        onBackPressedDispatcher.addCallback(this) { MainActivityFunction(this@MainActivity, 0).invoke(this) }

        pendingIntent = intent
        // The PiP window's play and pause buttons come back as broadcasts (updatePictureInPictureParams).
        androidx.core.content.ContextCompat.registerReceiver(this, pipControlReceiver,
            android.content.IntentFilter(ACTION_MEDIA_CONTROL), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private val pipControlReceiver = app.main.PipControlReceiver(this)

    override fun onDestroy() {
        unregisterReceiver(pipControlReceiver)
        super.onDestroy()
    }

    /** Leaving the app while the player plays puts it in a PiP window. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        app.support.UiSupport.enterPipIfPlaying(this)
    }

    override fun onNewIntent(intent: Intent) {
        if (supportFragmentManager.findFragmentByTag("splash") != null) {
            setIntent(intent)
            pendingIntent = intent
            return
        }
        super.onNewIntent(intent)
        playDeepLink(intent)
    }

    /** A player deep link (sportsapp://…) opened from outside a notification plays over home (DispatchRunnable 3). */
    private fun playDeepLink(intent: Intent) {
        val uri = intent.data ?: return
        if (uri.scheme == "sportsapp" && intent.getStringExtra("intent_type") == null) {
            window.decorView.post(DispatchRunnable(homeFragment, uri, DispatchRunnable.TYPE_WEB_MEDIA_BUNDLE))
        }
    }

    /**
     * The end of the splash flow: the splash leaves and a waiting notification intent runs.
     */
    fun onSplashFinished() {
        supportFragmentManager.findFragmentByTag("splash")?.let { splash ->
            supportFragmentManager.commit(allowStateLoss = true) { remove(splash) }
        }
        pendingIntent?.let { handleIntent(it); playDeepLink(it) }
        pendingIntent = null
    }

    override fun canGoBack(): Boolean {
        val top = supportFragmentManager.fragments.lastOrNull()
        return top is BaseWebFragment && top.canGoBack()
    }

    private fun handleBackPress() {
        val fullscreen = webFullscreenContainer
        val top = supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }
        when {
            fullscreen != null && fullscreen.visibility == View.VISIBLE ->
                (top as? BaseWebFragment)?.onHideCustomView()
            top is PopupFragment -> supportFragmentManager.popBackStack()
            // Back from the full player shrinks it to the mini player.
            playerFragment?.isPipMode() == false -> playerFragment?.handleBack()
            top is BaseWebFragment && top.canGoBack() -> top.currentWebView?.goBack()
            top != null && top !is HomeFragment -> supportFragmentManager.popBackStack()
            else -> showExitAd()
        }
    }

    private fun showExitAd() {
        if (isShowingExitDialog || isLoadingExitAd) return
        isLoadingExitAd = true
        lifecycleScope.launch {
            val ad = try {
                fetchExitAd(this@MainActivity)
            } catch (e: Exception) {
                LOG.error(e)
                null
            }
            val image = ad?.image
            if (ad == null || image.isNullOrEmpty()) {
                isLoadingExitAd = false
                finish()
                return@launch
            }
            val dialog = ExitAdFragmentFactory.newInstance(ad.width, ad.height, image, ad.click)
            dialog.setOnConfirmListener(MainActivityAction(this@MainActivity, 0))
            dialog.setOnDismissListener(MainActivityAction(this@MainActivity, 1))
            isShowingExitDialog = true
            dialog.show(supportFragmentManager, "exit_ad")
        }
    }

    fun requestInAppPurchase(webView: GolfWebView?, productId: String, subscription: Boolean, callbackId: String) {
        googleBilling = GoogleBilling(this, productId, subscription,
            BillingResultCallback(this, productId, webView!!, callbackId))
    }

    /**
     * The PiP window's play or pause button, by the player's state.
     */
    fun updatePictureInPictureParams(isPlaying: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isInPictureInPictureMode) return
        val controlType = if (isPlaying) 2 else 1
        val intent = Intent(ACTION_MEDIA_CONTROL).setPackage(packageName).putExtra("control_type", controlType)
        val pending = PendingIntent.getBroadcast(this, controlType, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val icon = Icon.createWithResource(this,
            if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        val label = if (isPlaying) "Pause" else "Play"
        setPictureInPictureParams(PictureInPictureParams.Builder()
            .setAspectRatio(Rational(16, 9))
            .setActions(listOf(RemoteAction(icon, label, label, pending)))
            .build())
    }

    private val playerFragment: PlayerFragment?
        get() = supportFragmentManager.findFragmentByTag("player") as? PlayerFragment

    /** The player's play state: the PiP window's button follows it (MainActivityRunnable 4 play, 2 pause). */
    override fun onPlaybackStateChanged(shouldPlay: Boolean) {
        window.decorView.post(MainActivityRunnable(this, if (shouldPlay) 4 else 2))
    }

    override fun onVideoEnded() {
        window.decorView.post(MainActivityRunnable(this, 3))
    }

    /** The PiP window's play button (PipControlReceiver control type 1). */
    fun handlePipPlayAction() {
        if (playerFragment?.pipPlayAction() == true) updatePictureInPictureParams(true)
    }

    /** The PiP window's pause button (control type 2). */
    fun handlePipPauseAction() {
        if (playerFragment?.pipPauseAction() == true) updatePictureInPictureParams(false)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            playerFragment?.prepareForOsPipEntry()
            // The PiP window's first play or pause button (MainActivityFunction 1), by the player's state.
            MainActivityFunction(this, 1).invoke(playerFragment?.viewModel?.isPlaying?.value == true)
        } else {
            window.decorView.post(MainActivityRunnable(this, 0))
        }
    }

    override fun onStop() {
        super.onStop()
        window.decorView.post(MainActivityRunnable(this, 1))
    }
}
