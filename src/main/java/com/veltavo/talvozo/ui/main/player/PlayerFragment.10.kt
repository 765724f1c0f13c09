package com.veltavo.talvozo.ui.main.player

import A3.F_2
import A3.y_2
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import callback.Callback
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.SbsInfoModel
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.ui.component.toolbar.SubToolBar
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebView
import dagger.hilt.android.AndroidEntryPoint
import app.dispatch.DispatchRunnable
import emoji.EmojiFontProvider
import handlers.BackCallback
import kotlin.reflect.n_2
import app.main.PlayerTask
import app.golf.player.ContentType2
import app.golf.player.GolfPlayerView
import player.MotionResetTask
import player.SbsContentTask
import player.SbsInfoCoroutine
import z.o

@AndroidEntryPoint
class PlayerFragment() : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {

    private var _binding: FragmentPlayerBinding? = null
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private lateinit var mainPlayer: GolfPlayerView

    private var isCloseChatClick = false
    private var isCloseReplyClick = false
    private var isMiniPlayer: Boolean = false
    private var isReplyOn = false
    private var isChatOn = false

    /**
     * -1 means unset. Other classes can read these but only this class can change them.
     */
    var begin: Int = -1
        private set
    var end: Int = -1
        private set

    private var panelWidth = 0
    private var panelHeight = 0
    private var isShowPopup = false

    /**
     * Empty until filled in. getSbsParameter sends whatever is held at call time.
     */
    private var mSbsTransactionID: String = ""
    private var mSbsUUID: String = ""
    private var mIfa: String = ""

    private var limitAd: String = ""
    /**
     * Kept so a later request can cancel a still-pending delayed runnable.
     */
    private var forcePortraitRunnable: Runnable? = null

    fun hidePanel() {

    }

    override fun closeChatOrComment() {
        LOG.info("closeChatOrComment")
        super.closeChatOrComment()

        // The flags below are cleared in both orientations. The controller's chat and reply state
        // is updated only in the landscape branch.
        val currentOrientation = resources.configuration.orientation

        binding.playerMotionLayout.let { motionLayout ->

            isChatOn = false
            isReplyOn = false
            isCloseChatClick = true
            isCloseReplyClick = true

            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                motionLayout.G(R.id.tranVisibleChat, R.id.tranGoneChat)
                motionLayout.I()

                mainPlayer.controller.hideChatPanel()
                mainPlayer.controller.isChatUi = false
                mainPlayer.controller.isReplyUi = false
                _binding?.webView?.visibility = View.GONE

                LOG.info("closeChatOrComment: Landscape animation completed")
            } else {
                // Portrait mode - use ConstraintSet directly
                val constraintSet: o = motionLayout.A(motionLayout.currentState)
                // Portrait edits the constraint set of the current state and applies it back to
                // that same state, so only cl_chat_holder changes visibility.
                val chatHolderPanel = constraintSet.k(R.id.cl_chat_holder)

                chatHolderPanel.c.b = View.GONE

                motionLayout.L(motionLayout.currentState, constraintSet)
                _binding?.webView?.visibility = View.GONE
                LOG.info("closeChatOrComment: Portrait animation completed")
            }
        }
    }

    /**
     * Takes the same path as landscape in closeChatOrComment, whatever the current orientation.
     */
    override fun closeDivideCLick() {
        LOG.info("closeDivideCLick")

        val currentOrientation = resources.configuration.orientation

        binding.playerMotionLayout.let { motionLayout ->

            isChatOn = false
            isReplyOn = false
            isCloseChatClick = true
            isCloseReplyClick = true

            motionLayout.G(R.id.tranVisibleChat, R.id.tranGoneChat)
            motionLayout.I()

            mainPlayer.controller.hideChatPanel()
            mainPlayer.controller.isChatUi = false
            mainPlayer.controller.isReplyUi = false
            _binding?.webView?.visibility = View.GONE

            LOG.info("closeDivideCLick: Completed")
        }
    }

    override fun closeMultiView() {
        hideMultiViewPlayer()
        // Main player audio returns to full volume (1f) once the multi-view player is hidden.
        mainPlayer.volume = 1f
    }

    override fun getSubToolbar(): SubToolBar? {
        return _binding?.subToolBar
    }

    override fun dismissPopup() {

        // Portrait mode
        if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Nothing is animated or closed unless a popup is showing.
            if(isShowPopup) {
                // Slides the menu down by its own measured height over 200 ms, so panelHeight must
                // be set before this runs. Unlike the back handler, any open quality and speed
                // sub-menus are closed in the same pass.
                _binding?.menuLayout?.animate()
                    ?.translationY(panelHeight.toFloat())
                    ?.setDuration(200)
                    ?.withEndAction(PlayerTask(this,23))
                    ?.start()

                // bottomLayout 표시 여부 확인
                val playerBottomMenuLayout = _binding?.bottomLayout
                if (playerBottomMenuLayout != null && playerBottomMenuLayout.visibility == View.VISIBLE) {
                    LOG.info("PlayerFragment: playerBottomMenuLayout is visible")

                    // qualityDynamicLayoutPrimary 표시 여부 확인
                    if (_binding?.qualityDynamicLayoutPrimary?.root?.visibility == View.VISIBLE) {
                        LOG.info("PlayerFragment: Hiding clBottomMenuSettingQualityEnd")
                        _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                        _binding?.overlayLayout?.visibility = View.VISIBLE
                    }

                    // speedLayoutPrimary 표시 여부 확인
                    if (_binding?.speedLayoutPrimary?.root?.visibility == View.VISIBLE) {
                        LOG.info("PlayerFragment: Hiding clBottomMenuSettingSpeedEnd")
                        _binding?.speedLayoutPrimary?.root?.visibility = View.GONE
                        _binding?.overlayLayout?.visibility = View.VISIBLE
                    }

                    LOG.info("PlayerFragment: All sub-menus are closed, dismissing bottom menu")
                }
            }

        // Landscape mode
        } else {
            if(isShowPopup) {
                // Landscape counterpart: slides the controls right by panelWidth over 200 ms.
                _binding?.controlsLayout?.animate()
                    ?.translationX(panelWidth.toFloat())
                    ?.setDuration(200)
                    ?.withEndAction(PlayerTask(this,24))
                    ?.start()

                // gestureLayout 표시 여부 확인
                val playerRightMenuLayout = _binding?.gestureLayout
                if (playerRightMenuLayout != null && playerRightMenuLayout.visibility == View.VISIBLE) {
                    LOG.info("PlayerFragment: playerRightMenuLayout is visible")

                    // qualityDynamicLayoutSecondary 표시 여부 확인
                    if (_binding?.qualityDynamicLayoutSecondary?.root?.visibility == View.VISIBLE) {
                        LOG.info("PlayerFragment: Hiding clRightMenuSettingQualityEnd")
                        _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                        _binding?.topLayout?.visibility = View.VISIBLE
                    }

                    // speedLayoutSecondary 표시 여부 확인
                    if (_binding?.speedLayoutSecondary?.root?.visibility == View.VISIBLE) {
                        LOG.info("PlayerFragment: Hiding clRightMenuSettingSpeedEnd")
                        _binding?.speedLayoutSecondary?.root?.visibility = View.GONE
                        _binding?.topLayout?.visibility = View.VISIBLE
                    }

                    LOG.info("PlayerFragment: All sub-menus are closed, dismissing right menu")
                }
            }
        }
    }

    /**
     * Does nothing except log if mainPlayer has not been assigned yet. playMode 0 hides the main
     * controller, 3 the ad controller, and 1 or 2 the sub controller. Any other value hides none
     * of them but still clears isMiniPlayer.
     */
    fun exitMiniPlayerMode() {
        if (::mainPlayer.isInitialized) {
            LOG.info("PlayerFragment: exitMiniPlayerMode() called")
            mainPlayer.exitMiniPlayerMode2()

            when {
                mainPlayer.playMode == 0 -> {
                    mainPlayer.hideMainController()
                }
                mainPlayer.playMode == 3 -> {
                    mainPlayer.hideAdController()
                }
                mainPlayer.playMode == 1 || mainPlayer.playMode == 2 -> {
                    mainPlayer.hideSubController()
                }
            }
            isMiniPlayer = false
        } else {
            LOG.info("PlayerFragment: mainPlayer not initialized, cannot exit mini player mode")
        }

    }

    /**
     * Resets the motion layout, the card corners, the player and the PiP state in one go. Any
     * exception is logged and swallowed, so a failure partway leaves the later steps not run.
     */
    fun forceExitMiniPlayerMode() {
        LOG.info("PlayerFragment: forceExitMiniPlayerMode() called")
        try {
            _binding?.playerMotionLayout?.let { motionLayout ->
                LOG.info("PlayerFragment: Forcing MotionLayout to start state")
                LOG.info("PlayerFragment: Current MotionLayout state before: ${motionLayout.currentState}")
                LOG.info("PlayerFragment: Current progress before: ${motionLayout.progress}")

                motionLayout.G(R.id.tranGoneMini, R.id.tranVisibleMini)

                // Progress is zeroed at once. The follow-up task is posted so it runs after the
                // current message on the view's queue.
                motionLayout.progress = 0f
                motionLayout.post(MotionResetTask(motionLayout, 1))
            }

            // CardView radius를 0으로 설정
            _binding?.playerMotionLayout?.findViewById<CardView>(R.id.container2_content)?.let { cardView ->
                cardView.radius = 0f
                cardView.requestLayout()
                LOG.info("PlayerFragment: CardView radius set to 0")
            }

            // MainPlayer의 exitMiniPlayerMode 호출
            if (::mainPlayer.isInitialized) {
                mainPlayer.exitMiniPlayerMode2()
                LOG.info("PlayerFragment: mainPlayer.exitMiniPlayerMode() called")
            }

            // MiniController 숨기기
            hideMiniController()
            // PiP mode is switched off and the PiP UI set to 0 only after the mini controller is
            // hidden.
            setPipMode(false)
            setPipUi(0f)

            LOG.info("PlayerFragment: forceExitMiniPlayerMode() completed")

        } catch (e: Exception) {
            LOG.error("PlayerFragment: Error in forceExitMiniPlayerMode: ${e.message}", e)
        }
    }

    /**
     * Returns true only on a tablet that is not already in mini-player mode. In that case it
     * requests sensor portrait and runs the callback 500 ms later through the main handler. A
     * false result tells the caller to pick its own fallback.
     */
    fun forcePortraitWithMiniPlayer(callback: Callback): Boolean {
        val isTablet = n_2.G(resources)

        if(!isTablet) {
            return false
        }

        if(!isMiniPlayer) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

            // Remove any delayed runnable still pending so repeated calls leave only the newest
            // one queued.
            forcePortraitRunnable?.let {
                mainHandler.removeCallbacks(it)
            }

            forcePortraitRunnable = DispatchRunnable(this, callback, 8)
            forcePortraitRunnable?.let {
                mainHandler.postDelayed(it, 500)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Returns null until mainPlayer is assigned, so callers can avoid the exception a lateinit
     * read would throw.
     */
    fun getMainPlayerView(): GolfPlayerView? {
        return if (::mainPlayer.isInitialized) mainPlayer else null
    }

    /**
     * Reads mainPlayer directly and throws if it has not been assigned yet. The same applies to
     * getRepeatBPointMs.
     */
    override fun getRepeatAPointMs(): Long {
        return mainPlayer.controller.getRepeatA()
    }

    override fun getRepeatBPointMs(): Long {
        return mainPlayer.controller.getRepeatB()
    }

    fun getSbsParameter(contentType: ContentType2): String {
        val model = SbsInfoModel()
        // Created but never started
        Thread(SbsContentTask(this, contentType, 0))
        // The transaction id and UUID are run through toParamValue before use. The resulting ifa
        // is also stored in mIfa.
        model.tid = EmojiFontProvider.toParamValue(mSbsTransactionID)
        model.ifa = EmojiFontProvider.toParamValue(mSbsUUID)
        mIfa = model.ifa
        // gender, age and startdelay are fixed values, not taken from the user.
        model.gender = "0"
        model.age = "99"
        val modelName = Build.MODEL
        LOG.debug("getModel() Name=$modelName")
        model.model = modelName
        model.startdelay = "0"
        // Nothing here waits for this lifecycleScope call, so lmt gets limitAd's value as it is at
        // this point.
        y_2.j(lifecycleScope, F_2.b, SbsInfoCoroutine(this, null), 2)
        model.lmt = limitAd
        return model.toParameterString()
    }

    override fun getWebView(): GolfWebView? {
        return _binding?.liveWebView
    }

    override fun getWebType(): GolfWebView.WebViewType {
        return GolfWebView.WebViewType.PLAYER
    }

    /**
     * Back handling is tried in this order: web history, then preview (pops the fragment), then an
     * open chat or comment panel, then a portrait switch on tablets. If none of those applies,
     * mini-player mode is entered.
     */
    fun handleBack() {
        if(canGoBack()) {
            goBack()
        } else {
            if(isPreviewUIYN()) {
                popFragment()
            } else {
                if(isChatOrCommentOpen()) {
                    closeChatOrComment()
                } else {

                    val isForcePortrait = forcePortraitWithMiniPlayer(BackCallback(12))

                    if(!isForcePortrait) {
                        getMainPlayerView()?.enterMiniPlayerMode2()
                    }
                }
            }
        }
    }

    /**
     * Returns true whenever a settings menu was visible. Each press closes only one open sub-menu
     * and restores the overlay or top layout. The whole menu is dismissed only once no sub-menu is
     * left open. The bottom layout is checked before the gesture layout.
     */
    fun handleBackPressedInSettingMenu(): Boolean {
        LOG.info("PlayerFragment: handleBackPressedInSettingMenu() called")

        // bottomLayout 표시 여부 확인
        val playerBottomMenuLayout = _binding?.bottomLayout
        if (playerBottomMenuLayout != null && playerBottomMenuLayout.visibility == View.VISIBLE) {
            LOG.info("PlayerFragment: playerBottomMenuLayout is visible")

            // qualityDynamicLayoutPrimary 표시 여부 확인
            if (_binding?.qualityDynamicLayoutPrimary?.root?.visibility == View.VISIBLE) {
                LOG.info("PlayerFragment: Hiding clBottomMenuSettingQualityEnd")
                _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                _binding?.overlayLayout?.visibility = View.VISIBLE
                return true
            }

            // speedLayoutPrimary 표시 여부 확인
            if (_binding?.speedLayoutPrimary?.root?.visibility == View.VISIBLE) {
                LOG.info("PlayerFragment: Hiding clBottomMenuSettingSpeedEnd")
                _binding?.speedLayoutPrimary?.root?.visibility = View.GONE
                _binding?.overlayLayout?.visibility = View.VISIBLE
                return true
            }

            // 두 레이아웃 모두 숨겨져 있으면 bottomLayout 닫기
            LOG.info("PlayerFragment: All sub-menus are closed, dismissing bottom menu")
            dismissPopup()
            return true
        }

        // gestureLayout 표시 여부 확인
        val playerRightMenuLayout = _binding?.gestureLayout
        if (playerRightMenuLayout != null && playerRightMenuLayout.visibility == View.VISIBLE) {
            LOG.info("PlayerFragment: playerRightMenuLayout is visible")

            // qualityDynamicLayoutSecondary 표시 여부 확인
            if (_binding?.qualityDynamicLayoutSecondary?.root?.visibility == View.VISIBLE) {
                LOG.info("PlayerFragment: Hiding clRightMenuSettingQualityEnd")
                _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                _binding?.topLayout?.visibility = View.VISIBLE
                return true
            }

            // speedLayoutSecondary 표시 여부 확인
            if (_binding?.speedLayoutSecondary?.root?.visibility == View.VISIBLE) {
                LOG.info("PlayerFragment: Hiding clRightMenuSettingSpeedEnd")
                _binding?.speedLayoutSecondary?.root?.visibility = View.GONE
                _binding?.topLayout?.visibility = View.VISIBLE
                return true
            }

            // 두 레이아웃 모두 숨겨져 있으면 gestureLayout 닫기
            LOG.info("PlayerFragment: All sub-menus are closed, dismissing right menu")
            dismissPopup()
            return true
        }

        LOG.info("PlayerFragment: No setting menu is visible")
        return false
    }

    fun hideMiniController() {
        hidePipController()
    }
}
