package com.veltavo.talvozo.ui.main.player

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import app.golf.player.ContentType2
import playback.MainPlayer
import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the player inside a MotionLayout and moves it between portrait, landscape and mini-player
 * states when the configuration changes. The chat and reply web view and the multi-view overlay
 * are kept in step with those states.
 */
@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {

    private var _binding: FragmentPlayerBinding? = null

    private var begin: Int = -1
    private var end: Int = -1

    private var isChatOn = false

    private var isReplyOn = false

    /**
     * Starts as NONE and follows the type of the content shown. It decides which player view gets
     * its bottom constraint changed on rotation.
     */
    var currentContentType: ContentType2? = ContentType2.NONE

    lateinit var viewModel: PlayerViewModel

    // Multi-view management
    var isMultiViewVisible: Boolean = false
    /**
     * Kept in step with mainPlayer.setPipMode on every rotation path.
     */
    private var isMiniPlayer:Boolean = false

    // Player management
    private lateinit var mainPlayer: MainPlayer

    @SuppressLint("ClickableViewAccessibility")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // CRITICAL: Check if fragment is still initialized
        if (!::mainPlayer.isInitialized) {
            // Reading a lateinit property before it is assigned throws, so nothing below, which
            // uses mainPlayer throughout, runs until the player exists.
            LOG.info("onConfigurationChanged: mainPlayer not initialized, skipping configuration change handling")
            return
        }

        
        // 커스텀 OrientationEventListener 재활성화
        enableOrientationListener()
        
        // CardView radius를 0으로 설정 (orientation 변경 시에도 유지)
        _binding?.playerMotionLayout?.findViewById<androidx.cardview.widget.CardView>(com.veltavo.talvozo.R.id.playerContainer)?.let { cardView ->
            cardView.radius = 0f
            cardView.requestLayout()
            LOG.info("PlayerFragment: onConfigurationChanged - CardView radius set to 0")
        }
        
        val motionLayout = binding.playerMotionLayout
        
        LOG.info("PlayerFragment: onConfigurationChanged - isChatOn: $isChatOn, isReplyOn: $isReplyOn")
        LOG.info("PlayerFragment: onConfigurationChanged - isPipMode: ${mainPlayer?.isPipMode ?: false}")
        LOG.info("PlayerFragment: onConfigurationChanged - currentState: ${motionLayout.currentState}")
        
        // Check if this is a mini-player to landscape transition
        val isMiniPlayerToLandscape = mainPlayer != null && 
                                     isPipSum() && 
                                     newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        
        // Only taken when the player is in its mini or PIP state and the device turns to
        // landscape. It leaves the mini state and expands straight into the landscape layout.
        if (isMiniPlayerToLandscape) {
            // Mini player -> Landscape transition
            LOG.info("PlayerFragment: onConfigurationChanged - Mini player to Landscape transition detected")

            // Translation is applied on top of the layout position, so offsets left from the mini
            // player would shift these views off their landscape places.
            motionLayout.findViewById<View>(R.id.playerContainer)?.let { playerContainer ->
                playerContainer.translationX = 0f
                playerContainer.translationY = 0f
                LOG.info("PlayerFragment: Reset playerContainer translation")
            }

            motionLayout.findViewById<View>(R.id.ibtnClose)?.let { btn ->
                btn.translationX = 0f
                btn.translationY = 0f
            }

            motionLayout.findViewById<View>(R.id.ibtnSetting)?.let { btn ->
                btn.translationX = 0f
                btn.translationY = 0f
            }

            motionLayout.findViewById<View>(R.id.ibtnSetting2)?.let { btn ->
                btn.translationX = 0f
                btn.translationY = 0f
            }

            motionLayout.findViewById<View>(R.id.adText)?.let { btn ->
                btn.translationX = 0f
                btn.translationY = 0f
            }
            
            motionLayout.findViewById<View>(R.id.top_viodem)?.let { btn ->
                btn.translationX = 0f
                btn.translationY = 0f
            }

            // Leaves PIP mode and keeps isMiniPlayer in step, then hides the overlay icons that
            // belong to the mini player.
            mainPlayer.setPipMode(false)
            isMiniPlayer = false
            binding.noticeContainer.visibility = View.GONE
            binding.noticeContainer.alpha = 0f
            binding.closeIcon.visibility =View.GONE
            binding.settingsIcon.visibility = View.GONE
            binding.fullscreenIcon.visibility =View.GONE

            setMiniPlayerButtonsSize(false)  // normal size
            LOG.info("PlayerFragment: onConfigurationChanged - Mini player ad UI hidden")


            // Starts at progress 0 of the portrait-to-landscape transition rather than jumping to
            // its end.
            motionLayout.setTransition(R.id.portrait, R.id.landscape)
            motionLayout.setProgress(0f)
            motionLayout.requestLayout()
            
            // Shows the controls 200 ms later on the main thread, after the layout requested above
            // has had a chance to run.
            Handler(Looper.getMainLooper()).postDelayed({
                mainPlayer.controller.showUi()
            }, 200)

            _binding?.toolBar?.visibility = View.GONE
        } else {
            when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                LOG.info("Configuration changed to PORTRAIT")
                // 멀티뷰 상태 확인 및 닫기
                if (isMultiViewVisible) {
                    LOG.info("onConfigurationChanged: Portrait mode, hiding multi-view")
                    hideMultiViewPlayer()
                }
                
                // 축소 모드 상태 체크
                if (motionLayout.currentState == R.id.end || 
                    motionLayout.currentState == R.id.mini || 
                    motionLayout.currentState == R.id.mini_to_next) {
                    // 이미 축소 모드인 경우
                    LOG.info("PlayerFragment: Landscape to Portrait - maintaining mini player state")
                    _binding?.toolBar?.visibility = View.VISIBLE
                    
                    motionLayout.setTransition(R.id.start, R.id.end)
                    motionLayout.setProgress(1.0f)
                    
                    // isMiniPlayer 상태 유지
                    mainPlayer.setPipMode(true)
                    isMiniPlayer = true

                    syncMiniPlayerUiForContinuousPlayback("onConfigurationChanged-landscape-to-portrait")
                    // Returns early, which skips the multi-view re-linking below. Multi-view was
                    // already hidden above for portrait.
                    return
                } else {
                    // 일반 portrait 모드
                    _binding?.toolBar?.visibility = View.VISIBLE

                    val constraints = ConstraintSet()
                    constraints.clone(binding.root)
                    // Side 4 is ConstraintSet.BOTTOM. Clearing it undoes the bottom-to-parent link
                    // made in landscape, so the view is no longer stretched to the bottom of the
                    // root.
                    if (currentContentType == ContentType2.LIVE) {
                        // Live mode: Detach the live player view's bottom
                        constraints.clear(R.id.liveMainPlayerView, 4)
                    } else {
                        // Non-live mode: Detach the player view's bottom
                        constraints.clear(R.id.mainPlayerView, 4)
                    }
                    constraints.applyTo(binding.root)

                    // Restore player UI to normal state (undo landscape settings)
                    val controller = mainPlayer.controller
                    LOG.info("setPortraitUIMode")
                    val playerType = controller.playerType
                    val controllerBinding = controller.controllerBinding
                    // Types 1 and 2 use the VOD control set and type 3 the live one. Any other
                    // type leaves the controls as they are.
                    if (playerType == 1 || playerType == 2) {
                        controllerBinding?.vodLandscapeGap?.visibility = View.GONE
                        controllerBinding?.ivVodFullscreen?.setImageResource(R.drawable.ic_fullscreen)
                        controllerBinding?.ivVodReply?.visibility = View.GONE
                        controllerBinding?.ivVodMulti?.visibility = View.GONE
                        controllerBinding?.ivVodLock?.visibility = View.GONE
                        controllerBinding?.vodReplyGap?.visibility = View.GONE
                        controllerBinding?.vodMultiGap?.visibility = View.GONE
                        controllerBinding?.vodLockGap?.visibility = View.GONE
                    } else if (playerType == 3) {
                        controllerBinding?.ivLiveFullscreen?.setImageResource(R.drawable.ic_fullscreen)
                        controllerBinding?.liveLandscapeGap?.visibility = View.GONE
                        controllerBinding?.ivLiveChat?.visibility = View.GONE
                        controllerBinding?.ivLiveMulti?.visibility = View.GONE
                        controllerBinding?.ivLiveLock?.visibility = View.GONE
                        controllerBinding?.liveChatGap?.visibility = View.GONE
                        LOG.info("setPortraitUIMode Live : ${controller.mainPlayer?.sharedViewModel?.isTimeMachineOn()}")
                        // In portrait the time-machine button stays only while time machine is on.
                        // Its gap is hidden either way.
                        if (controller.mainPlayer?.sharedViewModel?.isTimeMachineOn() == true) {
                            controllerBinding?.liveTimeMachineGap?.visibility = View.GONE
                            controllerBinding?.ivLiveTimeMachine?.visibility = View.VISIBLE
                        } else {
                            controllerBinding?.liveTimeMachineGap?.visibility = View.GONE
                            controllerBinding?.ivLiveTimeMachine?.visibility = View.GONE
                        }
                        controllerBinding?.ivLiveRotate?.visibility = View.VISIBLE
                        controllerBinding?.liveSeekBarGap?.visibility = View.GONE
                        controllerBinding?.liveSeekBar?.showTickTexts(false)
                    }

                    // Visibility is set through the start constraint set with updateState, because
                    // MotionLayout reapplies its constraint sets and would override a visibility
                    // set only on the view.
                    if (!isChatOn && !isReplyOn) {
                        val startSet = motionLayout.getConstraintSet(R.id.start)
                        startSet.getConstraint(R.id.playerWebView).propertySet.visibility = View.GONE
                        motionLayout.updateState(R.id.start, startSet)
                        _binding?.webView?.visibility = View.GONE
                        LOG.info("PlayerFragment: Portrait - Chat/Reply flags set to false")
                    } else {
                        LOG.info("PlayerFragment: Restoring chat/reply in portrait mode")

                        // URL 재로드 (필요한 경우)
                        val contentData = viewModel.contentData.value
                        if (contentData != null) {
                            val url = if (contentData.type == ContentType2.LIVE) liveChatUrl else commentUrl
                            // An empty URL is never loaded. A page already showing the same URL is
                            // not reloaded.
                            if (url.isNotEmpty() && _binding?.webView?.url != url) {
                                LOG.info("PlayerFragment: Reloading URL in portrait: $url")
                                _binding?.webView?.loadUrl(url)
                            }
                        }

                        val startSet = motionLayout.getConstraintSet(R.id.start)
                        startSet.getConstraint(R.id.playerWebView).propertySet.visibility = View.VISIBLE
                        motionLayout.updateState(R.id.start, startSet)
                        // In portrait the web view shows the chat or replies, so the controller's
                        // own chat and reply buttons are switched off.
                        mainPlayer.controller.setChatUi(false)
                        mainPlayer.controller.setReplyUi(false)
                        LOG.info("PlayerFragment: Portrait - Chat/Reply UI restored")
                    }

                    // Resets to the expanded, non-mini end of the start→end transition.
                    motionLayout.setTransition(R.id.start, R.id.end)
                    motionLayout.setProgress(0f)
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                LOG.info("Configuration changed to LANDSCAPE")

                // Set toolbar visibility to GONE in landscape mode
                _binding?.toolBar?.visibility = View.GONE

                val constraints = ConstraintSet()
                constraints.clone(binding.root)
                // Side 4 is ConstraintSet.BOTTOM. Pinning it to the parent's bottom with no margin
                // lets the player fill the screen height. Portrait clears this link again.
                if (currentContentType == ContentType2.LIVE) {
                    // Live mode: Pin the live player view's bottom to the parent
                    constraints.connect(R.id.liveMainPlayerView, 4, ConstraintSet.PARENT_ID, 4, 0)
                } else {
                    // Non-live mode: Pin the player view's bottom to the parent
                    constraints.connect(R.id.mainPlayerView, 4, ConstraintSet.PARENT_ID, 4, 0)
                }
                constraints.applyTo(binding.root)

                mainPlayer.controller.setLandscapeUIMode()

                // With chat or replies open, the layout animates to the landscape end so the web
                // view sits beside the player. Otherwise the transition is only armed at progress
                // 0.
                if (isChatOn || isReplyOn) {
                    LOG.info("PlayerFragment: Restoring chat/reply in landscape mode")
                    
                    // URL 재로드 (필요한 경우)
                    val contentData = viewModel.contentData.value
                    if (contentData != null) {
                        val url = if (contentData.type == ContentType2.LIVE) liveChatUrl else commentUrl
                        if (url.isNotEmpty() && _binding?.webView?.url != url) {
                            LOG.info("PlayerFragment: Reloading URL in landscape: $url")
                            _binding?.webView?.loadUrl(url)
                        }
                    }
                    
                    _binding?.webView?.visibility = View.VISIBLE
                    LOG.info("PlayerFragment: onConfigurationChanged currentState : ${motionLayout.currentState}")
                    motionLayout.setTransition(R.id.portrait, R.id.landscape)
                    motionLayout.transitionToEnd()

                    // Show player UI
                    mainPlayer.controller.showUi()

                    // Setup UI for each type
                    when (currentContentType) {
                        ContentType2.LIVE -> {
                            mainPlayer.controller.setChatUi(true)
                            LOG.info("PlayerFragment: Landscape - Chat UI set to true")
                        }
                        // The reply UI is set for every replay-like type. Only LIVE gets the chat
                        // UI, and NONE sets neither.
                        ContentType2.REPLAY2, ContentType2.REPLAY, ContentType2.POD_HOUR -> {
                            mainPlayer.controller.setReplyUi(true)
                            LOG.info("PlayerFragment: Landscape - Reply UI set to true")
                        }
                        else -> {
                            // NONE or other types
                        }
                    }
                } else {
                    // Prepare states but DON'T start transition yet
                    motionLayout.setTransition(R.id.portrait, R.id.landscape)
                    motionLayout.setProgress(0f)
                    _binding?.webView?.visibility = View.GONE
                }
            }
        }

            // Re-link buttons if multi-view is currently visible
            if (isMultiViewVisible && mainPlayer.multiView != null) {
                // Linked views are cleared first so the same buttons are not added twice across
                // repeated rotations.
                val draggableMultiView = mainPlayer.multiView as? DraggableMultiView
                draggableMultiView?.let { mergedView ->
                    // Clear existing linked views
                    mergedView.linkedViews.clear()
                    
                    // Re-link buttons
                    mergedView.addLinkedView(mainPlayer.binding.ivToggleMulti)
                    mergedView.addLinkedView(mainPlayer.binding.ivCloseMulti)
                    mergedView.addLinkedView(mainPlayer.binding.lottieView)
                    
                    // Apply current translation to buttons
                    mainPlayer.binding.ivToggleMulti.translationX = mergedView.translationX
                    mainPlayer.binding.ivToggleMulti.translationY = mergedView.translationY
                    mainPlayer.binding.ivCloseMulti.translationX = mergedView.translationX
                    mainPlayer.binding.ivCloseMulti.translationY = mergedView.translationY
                    mainPlayer.binding.lottieView.translationX = mergedView.translationX
                    mainPlayer.binding.lottieView.translationY = mergedView.translationY
                    
                    LOG.info("PlayerFragment: Re-linked buttons after configuration change")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Scoped to the activity, so this fragment shares one PlayerViewModel instance with
        // anything else in the activity that asks for it.
        viewModel = ViewModelProvider(requireActivity())[PlayerViewModel::class.java]

        // A null value leaves currentContentType as it was. The observer stops with the view's
        // lifecycle.
        viewModel.contentData.observe(viewLifecycleOwner) { contentData ->
            contentData?.let { currentContentType = it.type }
        }

        _binding = FragmentPlayerBinding.inflate(inflater, container, false)

        // begin and end hold -1 until the view is created.
        begin = R.id.start
        end = R.id.end

        return binding.root
    }

}
