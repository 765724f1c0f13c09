package com.veltavo.talvozo.ui.main.player

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kr.co.raltalin.eventanalytics.model.ViewQuality
import app.golf.player.GolfPlayerView
import player.PlayerUi

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {
    var _binding: FragmentPlayerBinding? = null
    var onAir: LiveModel? = null
    var vodInfo: VodModel? = null
    var clipInfo: VodModel? = null
    var qualityAnalytics: ViewQuality = ViewQuality.FHD

    private var isChatOn = false
    private var isCloseChatClick = false
    lateinit var mainPlayer: GolfPlayerView
    private var multiViewPlayer: GolfPlayerView? = null
    var isMultiViewVisible = false
    private var isShowPopup = false

    private var multiMainUrl: String? = null
    var multiSubUrl: String? = null

    // Hides the PIP controller after a delay
    private var pipControllerHideHandler: android.os.Handler? = null
    private var pipControllerHideRunnable: Runnable? = null
    private val PIP_CONTROLLER_HIDE_DELAY = 10_000L

    /**
     * Cancels first so only one hide is ever pending; each call restarts the full 10-second
     * countdown.
     */
    private fun startPipControllerHideTimer() {
        cancelPipControllerHideTimer()
        pipControllerHideHandler = android.os.Handler(android.os.Looper.getMainLooper())
        pipControllerHideRunnable = Runnable { hidePipController() }
        pipControllerHideHandler?.postDelayed(pipControllerHideRunnable!!, PIP_CONTROLLER_HIDE_DELAY)
        LOG.info("PlayerFragment: PIP controller hide timer started (${PIP_CONTROLLER_HIDE_DELAY}ms)")
    }

    fun syncMiniPlayerUiForContinuousPlayback(reason: String) {
        // Can run before the view or player exists, so it returns quietly instead of touching
        // lateinit or null state.
        if (!::mainPlayer.isInitialized || _binding == null) return

        val isMiniState = binding.playerMotionLayout.currentState == R.id.start ||
            binding.playerMotionLayout.currentState == R.id.notice_open_start ||
            binding.playerMotionLayout.currentState == R.id.start ||
            binding.playerMotionLayout.currentState == R.id.notice_close_start
        val isSystemPipActive = activity?.isInPictureInPictureMode == true
        // Nothing to adjust while the player is full size; this only reworks the UI for mini,
        // in-app PIP or system PIP.
        if (!mainPlayer.pipMode && !isMiniState && !isSystemPipActive) return

        LOG.info("syncMiniPlayerUiForContinuousPlayback reason=$reason playMode=${mainPlayer.playMode}")

        mainPlayer.hideAdController()
        mainPlayer.hideMainController()
        mainPlayer.hideSubController()

        // Play mode 0 keeps the notice strip shown with its mini-size buttons; other modes hide it
        // and use the other button size.
        if (mainPlayer.playMode == 0) {
            binding.noticeContainer.visibility = View.VISIBLE
            binding.noticeContainer.alpha = 1f
            setMiniPlayerButtonsSize(true)
            mainPlayer.hideAdUi()
        } else {
            binding.noticeContainer.visibility = View.GONE
            binding.noticeContainer.alpha = 0f
            setMiniPlayerButtonsSize(false)
        }

        hidePipController()
    }

    private fun showMultiViewPlayer() {
        if (!this::mainPlayer.isInitialized) {
            LOG.info("showMultiViewPlayer: mainPlayer not initialized")
            return
        }
        lifecycleScope.launch {
            try {
                // MultiView 소제목 - UI 전용 갱신 (소리·재생 제어 없음)
                val onAirExhibitionTitle = onAir?.controlBar?.multiTitle ?: ""
                LOG.info("showMultiViewPlayer: ptCh2=${onAir?.info?.ptMeid1} ptCh3=${onAir?.info?.ptMeid2}")
                val isVertical = requireActivity().resources.configuration.orientation ==
                    Configuration.ORIENTATION_PORTRAIT
                // Detaches the existing player before it is reused below, so it is never attached
                // twice.
                multiViewPlayer?.remove()

                // Reuses the existing multiview when there is one. The apply binds only to the new
                // instance, so multiPlayerUrl is set just at creation.
                val view = multiViewPlayer?.view ?: GolfPlayerView(
                    context = requireContext(),
                    ui = PlayerUi.default(),
                    multiViewText = onAirExhibitionTitle,
                    isMainPlayer = false,
                    isExoPlayer = true,
                    activity = activity,
                    className = (requireActivity().localClassName.split(".")[2]).replace("Activity", ""),
                    fragmentTag = getParentTag(3),
                    layouts = GolfPlayerView.Layouts(
                        showFullscreen = isVertical,
                        showLock = !isVertical,
                        showMode = !isVertical
                    ),
                    listener = this@PlayerFragment,
                    isVertical = isVertical
                ).apply {
                    multiPlayerUrl = multiMainUrl
                }
                multiViewPlayer = view
                // If the container is null, the menu stays visible, the multiview flag stays false
                // and the controller stays blocked, but the audio steps below still run.
                bindingMultiPlayerView()?.apply{
                    removeAllViews()
                    addView(view)
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    binding.menuLayout.visibility = View.GONE
                    isMultiViewVisible = true
                    bringToFront()
                    // 메인 컨트롤러 블록 해제
                    mainPlayer.controller.blockController(false)
                }

                // 모드 버튼 초상 정보 전달
                mainPlayer.controller.isVerticalOrientation =
                    (activity?.resources?.configuration?.orientation ==
                        Configuration.ORIENTATION_PORTRAIT)

                // MainPlayer(ch1) 음소거 해제 → 소리 재생
                mainPlayer.setVolume(1.0f)
                mainPlayer.controller.setCamChange1()
                // brightness 필터 해제
                mainPlayer.controller.brightness.visibility = android.view.View.INVISIBLE

                // MultiView(ch2/ch3) 업데이트 및 재생 시작
                multiViewPlayer?.apply {
                    // MultiView 소제목 초기화 (소리·재생과 무관한 UI 갱신)
                    onAir?.controlBar?.multiTitle?.let { updateMultiTitle(it) }

                    // Only one player is audible at a time: main at full volume, multiview muted.
                    setVolume(0f)  // 초기 음소거
                    setMediaUrl(0, multiSubUrl, "N")
                    hideController()
                    getMainPlayerView()?.multiLottieView?.visibility = View.INVISIBLE
                    setMvMode(true)
                }

            } catch (e: Exception) {
                // Any failure, including requireActivity or requireContext once detached, is only
                // logged; steps done before it are not rolled back.
                LOG.e("Error showing MultiView player: ${e.message}")
            }
        }
    }

    private fun updateABRepeatUIStateInPlayer(){
        val isRepeating = mainPlayer.controller.repeatEnabled
        LOG.info("GolfPlayerView updateABRepeatUI isRepeating : $isRepeating")
        LOG.info("PlayerController updateABRepeatUI isRepeating : $isRepeating")
    }

    override fun backClick() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Lets the system choose the orientation again before leaving full-screen landscape.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        popFragment()
    }

    override fun changeMultiView() {
        // Holds the old main URL because the main player is switched first. For example, main A
        // and sub B become main B and sub A, and the fields are then swapped to match.
        var temp = multiMainUrl
        mainPlayer.setMediaUrl(0, multiSubUrl, "N")
        multiViewPlayer?.setMediaUrl(0, temp, "N")

        temp = multiSubUrl
        multiSubUrl = multiMainUrl
        multiMainUrl = temp
    }

    override fun changeVolume(isOn: Boolean) {
        LOG.info("changeVolume")
        // True makes the main player audible. False gives sound to the multiview and shows the
        // animated indicator for it.
        if(isOn) {
            multiViewPlayer?.setVolume(0f)
            mainPlayer.setVolume(1f)
            getMainPlayerView()?.multiLottieView?.pauseAnimation()
            getMainPlayerView()?.multiLottieView?.visibility = View.INVISIBLE
        }else {
            multiViewPlayer?.setVolume(1f)
            mainPlayer.setVolume(0f)
            getMainPlayerView()?.multiLottieView?.playAnimation()
            getMainPlayerView()?.multiLottieView?.visibility = View.VISIBLE
        }
    }

    /**
     * 채팅 버튼 클릭 핸들러
     */
    override fun chatClick() {
        val motionLayout = binding.playerMotionLayout

        LOG.info("isChatOn : $isChatOn")

        // Flips before the URL check, so an empty URL leaves the flag on with nothing loaded and
        // the multiview untouched.
        isChatOn = !isChatOn
        isCloseChatClick = false

        if (isChatOn) {
            val url = getLiveChatUrl()
            if (url.isEmpty()) {
                return
            }

            _binding?.webView?.loadUrl(url)

            motionLayout.setTransition(R.id.chatClose, R.id.chatOpen)
            motionLayout.transitionToEnd()

            mainPlayer.controller.hideModeControls()

            mainPlayer.controller.setChatUi(isChatOn)
        }

        // Opening or closing chat always drops the multiview when it is shown, but an empty chat
        // URL returns before this line.
        if (isMultiViewVisible) hideMultiViewPlayer()
    }

}
