package com.veltavo.talvozo.ui.main.player

import login.ActivityResult
import app.golf.player.ContentType2 as ContentType
import app.golf.player.GolfPlayerView
import app.bitmap.PreviewThumbnailCache

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.webkit.WebView

import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.OnPlaybackStateChangedListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PlayerFragment : BaseWebFragment(), PlayerEventListener, IPipControllerListener {
    private var _binding: FragmentPlayerBinding? = null

    /**
     * This quality is the one passed to handleContentData when the login status changes.
     */
    var quality: Quality = Quality.SD

    private val previewThumbnailCache = PreviewThumbnailCache()

    /**
     * Re-enable orientation detection when PlayerFragment resumes
     */
    override fun onResume() {
        super.onResume()
        
        // Re-enable orientation detection
        enableOrientationListener()

        // Process any pending bundle that came while the fragment was not active
        pendingBundle?.let { bundle ->
            if (isAdded && !parentFragmentManager.P()) {
                // The bundle is cleared only after it is handled. While the fragment manager check
                // still fails, it stays pending for a later resume.
                handleBundle(bundle, true)
                pendingBundle = null
            }
        }
    }
    
    override fun onPause() {
        super.onPause()
        
        // Disable orientation detection
        disableOrientationListener()
        
        // Pause multi-view player
        multiViewPlayer?.exoPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.instance.info("PlayerFragment: onDestroy() called")
        try {
            _binding?.liveWebView?.destroy()
            _binding?.webView?.destroy()
        } catch (e: Exception) {
            LOG.instance.error(e)
        }
    }

    override fun onDestroyView() {
        // A pending force-portrait callback is removed before the view is torn down, so it cannot
        // run after the binding is cleared.
        forcePortraitRunnable?.let { mainHandler.removeCallbacks(it) }
        forcePortraitRunnable = null
        super.onDestroyView()
        LOG.instance.info("PlayerFragment: onDestroyView() called")
        // Both fields are reset together under the same lock, so a recreated view starts without a
        // remembered content id or sent flag.
        synchronized(contentPlayLock) {
            isSendContentPlay = false
            lastContentId = null
        }

        // Allow the screen to turn off again
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LOG.instance.info("PlayerFragment: Screen auto-off flag restored")

        disableOrientationListener()
        orientationEventListener = null
        cancelPipControllerHideTimer()

        // mainPlayer is lateinit, and reading it before assignment throws. The view can be
        // destroyed before a player was ever set.
        if (::mainPlayer.isInitialized) {
            try {
                LOG.instance.info("PlayerFragment: Releasing ExoPlayer")
                mainPlayer.release()
                viewModel.setPlayingStatus(false)
            } catch (e: Exception) {
                LOG.instance.error("PlayerFragment: Error releasing ExoPlayer: ${e.message}", e)
            }
        }

        if (isMultiViewVisible) {
            LOG.instance.info("onConfigurationChanged: Portrait mode, hiding multi-view")
            hideMultiViewPlayer()
        }

        previewThumbnailCache.cache.evictAll()

        // The web views are stopped and their caches cleared while the binding is still reachable,
        // because _binding is set to null just after.
        _binding?.liveWebView?.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
        }
        _binding?.webView?.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
        }
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener stops playback-state callbacks from reaching an activity this
        // fragment is no longer attached to.
        playbackListener = null
    }
    
    lateinit var viewModel: PlayerViewModel
    lateinit var mainPlayer: GolfPlayerView
    private var multiViewPlayer: GolfPlayerView? = null
    private var clearHistoryWhenPageEnd = false

    private var playbackListener: OnPlaybackStateChangedListener? = null
    var isMultiViewVisible = false

    private var lastContentId: String? = null
    private var isSendContentPlay = false
    // Lock guarding isSendContentPlay and lastContentId
    private val contentPlayLock = Any()

    // Handler on the main thread
    private val mainHandler = Handler(Looper.getMainLooper())
    
    // Light-weight orientation detection using OrientationEventListener
    private var orientationEventListener: OrientationEventListener? = null

    /**
     * This holds a bundle that arrived while the fragment was detached or its manager check
     * failed. onResume handles it later.
     */
    private var pendingBundle: Bundle? = null



    // Chat and Reply state tracking
    private var isChatOn = false
    private var isReplyOn = false
    private var isCloseChatClick = false
    private var isCloseReplyClick = false


    private var forcePortraitRunnable: Runnable? = null


    // ----- IPipControllerListener Implementation -----
    override fun onTogglePipController() {
        super.onTogglePipController()
        LOG.instance.info("onTogglePipController")
        togglePipController()
    }

    override fun onHidePipController() {
        super.onHidePipController()
        LOG.instance.info("onHidePipController")
    }

    override fun onShowPipController() {
        super.onShowPipController()
        LOG.instance.info("onShowPipController")
    }

    override fun onStopTrackingTouch(position: Long) {
        TODO("Not yet implemented")
    }

    override fun onMiniPlayerControllerClick(id: Int) {
        super.onMiniPlayerControllerClick(id)
        LOG.instance.info("onMiniPlayerControllerClick id : $id")
        val alpha = _binding?.closeIcon?.alpha
        LOG.instance.info("onMiniPlayerControllerClick isVisible : $alpha")
        // While closeIcon is fully transparent, every click is ignored, including the toggle in
        // the else branch.
        if (alpha == 0f) return

        when (id) {
            R.id.mini_player_close_button -> {
                // Close mini player
                LOG.instance.info("Mini Close button clicked via controller")
                closeMiniPlayer()
            }

            R.id.mini_player_goto_screen_button -> {
                // Return to the main screen
                LOG.instance.info("Mini Goto Screen button clicked via controller")
                returnToMainScreen()
            }

            R.id.mini_player_playPause_button -> {
                LOG.instance.info("Mini PlayPause button clicked via controller")
                // Toggle play/pause
                if (::mainPlayer.isInitialized) {
                    if (mainPlayer.currentPlayer.isPlaying) {
                        pipPauseAction()
                        _binding?.closeIcon?.setImageResource(R.drawable.ic_pipplay)
                    } else {
                        pipPlayAction()
                        _binding?.closeIcon?.setImageResource(R.drawable.ic_pipauto)
                    }
                }

                // Any play/pause tap restarts the hide countdown, so the controller stays up after
                // interaction.
                resetPipControllerHideTimer()
            }

            else -> {
                togglePipController()
            }
        }
    }

    override fun onMiniPlayerScaled() {
        super.onMiniPlayerScaled()
        LOG.instance.info("onMiniPlayerScal\u2202ed")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keep screen on during video playback
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LOG.instance.info("PlayerFragment: Screen will stay on during video playback")

        // Register interfaces for player web content
        _binding?.webView?.apply {
            webScriptInterface = this@PlayerFragment
            webViewInterface = this@PlayerFragment
            webViewType = GolfWebView.WebViewType.PLAYER
        }

        LOG.instance.info(">> onViewCreated()")

        initOrientationListener()

        // Check current orientation and apply proper layout
        val currentOrientation = resources.configuration.orientation
        LOG.instance.info("PlayerFragment: onViewCreated - current orientation: $currentOrientation")
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape mode - hide toolbar
            LOG.instance.info("PlayerFragment: onViewCreated - Hiding playerSubToolBar for landscape")
            _binding?.playerSubToolBar?.visibility = View.GONE
        } else {
            // Portrait mode - show toolbar
            _binding?.playerSubToolBar?.visibility = View.VISIBLE
        }

        // Set landscape constraints for MotionLayout if in landscape
        _binding?.playerMotionLayout?.let { motionLayout ->

            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                LOG.instance.info("PlayerFragment: onViewCreated - Setting landscape initial state")
                // Set landscape transition
                motionLayout.G(
                    R.id.start_transition_landscape, R.id.start_transition_landscape_only
                )
                motionLayout.progress = 0f
                // In landscape, handleBundle runs twice: once at the end of this method, and again
                // when this post runs after the landscape transition and progress are applied.
                motionLayout.post {
                    handleBundle()
                }
            }
            motionLayout.requestLayout()
        }

        handleBundle()
    }

    // ----- PlayerEventListener Implementation -----
    override fun onPlayerPlayingStatusChanged(playing: Boolean) {
        LOG.instance.info("PlayerFragment: Received onPlayerPlayingStatusChanged: $playing")
        LOG.instance.info("PlayerFragment: Current ViewModel isPlaying value before update: ${viewModel.isPlaying.value}")
        viewModel.setPlayingStatus(playing)
        
        // Update UI elements in fullscreen mode
        Handler(Looper.getMainLooper()).post {
            // Posting runs the UI update on the main thread, after this callback has returned.
            updateUIForOrientation()
        }
        
        // Notify the playback state listener (MainActivity) about the change
        playbackListener?.onPlaybackStateChanged(playing)
        LOG.instance.info("PlayerFragment: Notified MainActivity about playback state change: $playing")
    }

    override fun onVideoEnded() {
        LOG.instance.info("PlayerFragment: Video ended")
        (activity as? MainActivity)?.onVideoEnded()
    }

    override fun onToggleFullScreen() {
        LOG.instance.info("onToggleFullScreen called in PlayerFragment")

        val activity = requireActivity()
        // Toggle based on the current orientation
        // FullScreen mode on (Landscape) -> Force Portrait
        // FullScreen mode off (Portrait) -> Sensor Landscape (Landscape or Reverse_Landscape)
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LOG.instance.info("Requesting PORTRAIT orientation")
                // Orientation listening stops when portrait is forced, so it stays off after
                // fullscreen is left. onResume turns it on again.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                disableOrientationListener()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                LOG.instance.info("Requesting LANDSCAPE orientation")
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }

    }

    override fun onLoginStatusChanged(status: ActivityResult) {
        super.onLoginStatusChanged(status)
        LOG.instance.info(">> onLoginStatusChanged()")
        LOG.instance.info("++ login: $status")

        _binding?.liveWebView?.reload()
        _binding?.webView?.let { w ->
            if (w.visibility == View.VISIBLE) {
                _binding?.webView?.reload()
            }
        }

        // After a login change, clip content is not handled again; any other type is reloaded with
        // the current quality.
        if (viewModel.contentData.value?.type == ContentType.CLIP) {
            return
        }
        handleContentData(viewModel.contentData.value, quality)

    }

    override fun openChatOrComment() {
        super.openChatOrComment()

        val orientation = resources.configuration.orientation
        val contentData = viewModel.contentData.value 
        if (contentData == null) return
        val url: String
        if (contentData.type == ContentType.LIVE) {
            url = liveChatUrl
        } else {
            url = commentUrl
        }
        // An empty URL returns before the chat/reply flags change or any web view is shown.
        if (url.isEmpty()) {
            LOG.instance.info("openChatOrComment: URL is empty")
            return
        }

        LOG.instance.info("openChatOrComment: orientation=$orientation, url=${url}")

        val motionLayout = binding.playerMotionLayout

        when (contentData.type) {
            ContentType.LIVE -> {
                isChatOn = true
                isCloseChatClick = false
            }

            else -> {
                isReplyOn = true
                isCloseReplyClick = false
            }
        }


        // Update WebView and show panel
        _binding?.webView?.visibility = View.VISIBLE
        _binding?.webView?.loadUrl(url)

        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val constraintSet = motionLayout.A(motionLayout.currentState)
                constraintSet.k(R.id.chat_wrapper).c.b = View.VISIBLE
                motionLayout.updateState(motionLayout.currentState, constraintSet)

                LOG.instance.info("openChatOrComment: Portrait scene transition completed")
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                _binding?.webView?.visibility = View.VISIBLE
                motionLayout.G(
                    R.id.start_transition_landscape,
                    R.id.start_transition_landscape_only
                )
                motionLayout.I()

                mainPlayer.controller.let { controller ->
                    controller.showControls()
                    when (contentData.type) {
                        ContentType.LIVE -> {
                            controller.setChatUi(true)
                        }

                        else -> {
                            controller.setReplyUi(true)
                        }
                    }
                }

                LOG.instance.info("openChatOrComment: Landscape split completed")
            }
        }
    }

    override fun onNewBundle(bundle: Bundle) {
        super.onNewBundle(bundle)
        if (!isAdded) {
            // Fragment is not yet attached or in detached state, defer processing
            pendingBundle = bundle
            return
        }
        
        // Check fragment manager state before processing
        if (parentFragmentManager.P()) {
            // Only the latest deferred bundle is kept; a newer one replaces any earlier one still
            // waiting.
            pendingBundle = bundle
            return
        }
        
        // Safe to process the bundle now
        LOG.instance.info(">> onNewBundle()")
        // handleBundle is called without a bundle argument, after the new bundle has been stored
        // as the fragment's arguments.
        arguments = bundle
        handleBundle(clearHistoryWhenPageEnd = true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        _binding?.let { b ->
            val liveWebView = b.liveWebView
            val loadingView = b.loadingView
            if (liveWebView != null && loadingView != null) {
                if (view == liveWebView) {
                    if (liveWebView.visibility != View.VISIBLE) {
                        liveWebView.visibility = View.VISIBLE
                    }
                    // Hide the loading view shortly after the page is shown
                    if (loadingView.visibility == View.VISIBLE) {
                        // The loading view is hidden 300 ms after liveWebView reports a finished
                        // page, not at once.
                        Handler(Looper.getMainLooper()).postDelayed({
                            loadingView.visibility = View.GONE
                        }, 300L)
                    }
                }
                // This is one-shot: liveWebView's form data and history are cleared on the first
                // finished page of either web view, and then the flag resets.
                if (clearHistoryWhenPageEnd) {
                    liveWebView.clearFormData()
                    liveWebView.clearHistory()
                    clearHistoryWhenPageEnd = false
                }
            }
        }
    }

    /**
     * -1 marks an unset A point, matching the -1 that the controller points are reset to.
     */
    private var repeatA_Ms: Long = -1L

    override fun onRepeatToggleAndSetRequested(isABRepeating: Boolean) {
        val currentExoPlayer = mainPlayer.currentPlayer

        // With no current player, the repeat state and UI are left as they are.
        if (currentExoPlayer == null) {
            return
        }

        // The controller's repeat flag decides the branch, so the same request clears an active
        // repeat or starts a new one.
        val repeating = mainPlayer.controller.repeat
        LOG.instance.info("2 onRepeatToggleAndSetRequested() isABRepeating : $isABRepeating")
        if (repeating) {
            // Case 1: Currently repeating, so CLEAR/DISABLE the repeat
            clearABRepeatInternal()
        } else {
            // Not currently repeating: take the A point from the controller and start the repeat
            val currentPositionMs = currentExoPlayer.currentPosition
            val durationMs = currentExoPlayer.duration

            // A zero or negative duration returns before any repeat state or UI is touched.
            if (durationMs <= 0L) {
                return
            }

            repeatA_Ms = mainPlayer.controller.repeatA
            // Example: A = 5000 and B = -1 (unset) with a duration of 60000 means A >= B, so B
            // becomes 60000 and the segment is 5000–60000. Because B - A is never positive here,
            // the < 1000 test always passes and only durationMs > A decides whether B is moved.
            if (repeatA_Ms >= mainPlayer.controller.repeatB) {
                if ((mainPlayer.controller.repeatB - repeatA_Ms) < 1000L && durationMs > repeatA_Ms) {
                    mainPlayer.controller.repeatB = durationMs
                }
                // If B still isn't after A (A at or past the end, for example A = 60000 with a
                // duration of 60000), both points are reset to -1, repeat is switched off and the
                // listeners are told before returning.
                if (repeatA_Ms >= mainPlayer.controller.repeatB) {
                    mainPlayer.controller.repeatA = -1L
                    mainPlayer.controller.repeatB = -1L
                    mainPlayer.controller.repeat = false
                    updateABRepeatUIStateInPlayer()
                    onABRepeatStateChanged(
                        isABRepeating,
                        repeatA_Ms,
                        mainPlayer.controller.repeatB
                    )
                    return
                }
            }
            // Playback jumps to A only when the position lies outside [A, B). A position already
            // inside the segment keeps playing where it is.
            LOG.instance.info("A-B Repeat SET and STARTED. A: $repeatA_Ms, B: ${mainPlayer.controller.repeatB}")
            // Seek to A point if current position is outside the A-B segment
            if (currentExoPlayer.currentPosition >= mainPlayer.controller.repeatB ||
                currentExoPlayer.currentPosition < repeatA_Ms
            ) {
                LOG.instance.info("A-B Repeat SET and seekTo. A: $repeatA_Ms")
                currentExoPlayer.seekTo(repeatA_Ms)
            }
        }

        updateABRepeatUIStateInPlayer()
        onABRepeatStateChanged(isABRepeating, repeatA_Ms, mainPlayer.controller.repeatB)
    }


    /**
     * Handles open main web logic.
     */
    override fun openMainWeb(url: String?, clearHistory: Boolean) {
        // When forcePortraitWithMiniPlayer returns true, this call stops here. Only the passed
        // lambda, which calls this same method again, can open the page afterwards.
        if (forcePortraitWithMiniPlayer { openMainWeb(url, clearHistory) }) return
        super.openMainWeb(url, clearHistory)
    }

    /**
     * Handles open sub web logic.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun openSubWeb(url: String?) {
        // Same handover as openMainWeb: a true result ends this call and leaves the reopening to
        // the lambda.
        if (forcePortraitWithMiniPlayer { openSubWeb(url) }) return
        super.openSubWeb(url)
    }

}
