package com.veltavo.talvozo.ui.main.player

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import com.warkiz.tickseekbar.TickSeekBar
import app.analytics.AnalyticsManager
import dagger.hilt.android.AndroidEntryPoint
import font.FontLoader
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import app.golf.player.ContentType2 as ContentType
import app.golf.player.ControlClickListener
import player.MainPlayer
import app.golf.player.PanelLayoutChangeListener

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {

    var _binding: FragmentPlayerBinding? = null

    var vodInfo: VodModel? = null
    var onAir: LiveModel? = null
    var clipInfo: VodModel? = null
    lateinit var mainPlayer: MainPlayer
    private var multiViewPlayer: MainPlayer? = null
    var isMultiViewVisible = false
    private var isPipControllerVisible = false
    private var isReplyOn = false
    private var isCloseReplyClick = false
    private var isShowPopup = false
    private var isContinuousPlay = false
    var panelWidth: Int = 0
    var panelHeight: Int = 0
    var currentContentType: ContentType = ContentType.NONE
    var isLock = false
    private var savedRequested: Int? = null

    private var begin = -1
    private var end = -1

    override fun timeMachineClick(isChecked: Boolean) {
        var viewSize = ViewScreenMode.PORTRAIT
        // The orientation is read once, before the stream is switched, and is reported with the
        // play event on either path.
        viewSize = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewScreenMode.PORTRAIT
        } else {
            ViewScreenMode.LANDSCAPE
        }

        if (isChecked) {
            // Checking time machine plays the same live URL with "&DVR" appended; unchecking
            // reloads the plain URL. A missing preview flag falls back to "Y" on both paths.
            mainPlayer.setMediaUrl(
                0,
                "${onAir?.source?.mediaSource?.mediaUrl}&DVR",
                onAir?.info?.onAirPreviewYn ?: "Y"
            )

            // A missing channel id is sent as an empty string rather than skipping the play event.
            checkAndSendContentPlay(onAir?.info?.channelId ?: "") {
                mainPlayer.setPlayScreen(viewSize)
            }

        } else {
            LOG.instance.info("PlayerFragment timeMachineClick url : ${onAir?.source?.mediaSource?.mediaUrl}")
            mainPlayer.setMediaUrl(
                0,
                "${onAir?.source?.mediaSource?.mediaUrl}",
                onAir?.info?.onAirPreviewYn ?: "Y"
            )

            checkAndSendContentPlay(onAir?.info?.channelId ?: "") {
                mainPlayer.setPlayScreen(viewSize)
            }
        }
    }
    override fun unlockClick() {
        var orientation: Int? = savedRequested
        // Cleared on use, so a later unlock without a new saved value falls back to
        // SCREEN_ORIENTATION_USER.
        savedRequested = null
        if (orientation == null) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
        activity?.requestedOrientation = orientation

        // The toast is shown only while the fragment still has a context.
        context?.let {
            val message = resources.getString(R.string.unlock_screen)
            AnalyticsManager.showToast(it, message)
        }

        isLock = false
    }

    override fun rootClick(orientation: Int) {
    }

    override fun useSkip(seekOffset: Int) {
    }

    override fun resetControllerHideTimer() {
        mainPlayer.resetControllerHideTimer()
    }

    override fun replyCLick() {
        val singleLayout = getBinding().playerMotionLayout

        LOG.instance.info("isReplyOn : $isReplyOn")
        // The flag flips before the URL check, so everything below runs only when turning replies
        // on. Turning them off does nothing further here.
        isReplyOn = !isReplyOn

        isCloseReplyClick = false

        if (isReplyOn) {
            val commentUrl = getCommentUrl()
            // With no comment URL, the web view, transition and controls are left unchanged.
            if (commentUrl.isEmpty()) return

            _binding?.webView?.loadUrl(commentUrl)
            singleLayout.setTransition(R.id.start, R.id.replyOn)
            singleLayout.transitionToEnd()

            mainPlayer.controller.hideControls()
            mainPlayer.controller.setReplyUi(isReplyOn)
        }
    }

    override fun subSpeedClick() {
    }

    override fun startTickSeekBarTrackingTouch(seekBar: TickSeekBar?) {
        TODO("Not yet implemented")
    }

    override fun stopTickSeekBarTrackingTouch(seekBar: TickSeekBar?) {
        TODO("Not yet implemented")
    }

    override fun setMiniPlayer() {
    }

    // 자동화면 팝업
    @SuppressLint("SetTextI18n")
    override fun showPopUp() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // isShowPopup is set when the slide-in starts, so calls during the 200 ms animation,
            // or while the popup is open, are ignored.
            if (!isShowPopup) {
                // 화질 코드별 표시 문구, 그 외 콘텐츠는 빈 문구
                val mediaRscUseState = when (currentContentType) {
                    // Unknown or missing quality codes show the 고화질 label. Content types other
                    // than live, VOD, clip and UCC show an empty label.
                    ContentType.LIVE -> when (onAir?.source?.mediaSource?.mediaRscUse) {
                        "00" -> "자동화질"
                        "02" -> "일반화질"
                        "05" -> "고화질"
                        "07" -> "초고화질"
                        else -> "고화질"
                    }

                    ContentType.VOD -> {
                        // The speed row is shown for VOD, clip and UCC only. Live has no speed
                        // option.
                        _binding?.portraitSpeedLayout?.visibility = View.VISIBLE
                        when (vodInfo?.source?.mediaSource?.mediaRscUse) {
                            "00" -> "자동화질"
                            "02" -> "일반화질"
                            "05" -> "고화질"
                            "07" -> "초고화질"
                            else -> "고화질"
                        }
                    }

                    ContentType.CLIP, ContentType.UCC -> {
                        _binding?.portraitSpeedLayout?.visibility = View.VISIBLE
                        when (clipInfo?.source?.mediaSource?.mediaRscUse) {
                            "00" -> "자동화질"
                            "02" -> "일반화질"
                            "05" -> "고화질"
                            "07" -> "초고화질"
                            else -> "고화질"
                        }
                    }

                    else -> ""
                }

                // Both orientation labels are filled so the text is already correct if the screen
                // rotates while the popup is open.
                _binding?.portraitQualityText?.text = mediaRscUseState
                _binding?.landscapeQualityText?.text = mediaRscUseState

                _binding?.portraitPopupBackground?.run {
                    visibility = View.VISIBLE
                    isClickable = true
                    isFocusable = true
                    setOnClickListener(ControlClickListener(this@PlayerFragment, 11))
                }

                _binding?.portraitPopupPanel?.visibility = View.VISIBLE
                // The empty listener consumes taps on the panel so they do not reach the
                // background and its ControlClickListener.
                _binding?.portraitPopupPanel?.setOnClickListener { }

                // The panel size is resolved only while panelHeight is still 0. If the panel is
                // already laid out, showPanel runs now. Otherwise it waits for the next layout
                // pass.
                if (panelHeight == 0) {
                    _binding?.portraitPopupPanel?.let { panel ->
                        if (panel.isLaidOut && !panel.isLayoutRequested) {
                            showPanel()
                        } else {
                            panel.addOnLayoutChangeListener(
                                PanelLayoutChangeListener(
                                    this,
                                    2
                                )
                            )
                        }
                    }
                }

                // translationY 0 brings the panel to its laid-out position.
                _binding?.portraitPopupPanel?.animate()
                    ?.translationY(0f)
                    ?.setDuration(200)
                    ?.withStartAction { isShowPopup = true }
                    ?.withEndAction { isShowPopup = true }
                    ?.start()
            }
        } else {
            if (!isShowPopup) {
                _binding?.landscapePopupBackground?.run {
                    visibility = View.VISIBLE
                    isClickable = true
                    isFocusable = true
                    setOnClickListener(ControlClickListener(this@PlayerFragment, 12))
                }

                _binding?.landscapePopupPanel?.visibility = View.VISIBLE
                _binding?.landscapePopupPanel?.setOnClickListener { }

                // As in portrait, the speed row is hidden for live content.
                if (currentContentType == ContentType.VOD ||
                    currentContentType == ContentType.CLIP ||
                    currentContentType == ContentType.UCC
                ) {
                    _binding?.landscapeSpeedLayout?.visibility = View.VISIBLE
                }

                // The landscape panel is keyed on width instead of height because it slides in
                // horizontally.
                if (panelWidth == 0) {
                    _binding?.landscapePopupPanel?.let { panel ->
                        if (panel.isLaidOut && !panel.isLayoutRequested) {
                            showPanel()
                        } else {
                            panel.addOnLayoutChangeListener(
                                PanelLayoutChangeListener(
                                    this,
                                    3
                                )
                            )
                        }
                    }
                }

                _binding?.landscapePopupPanel?.animate()
                    ?.translationX(0f)
                    ?.setDuration(200)
                    ?.withStartAction { isShowPopup = true }
                    ?.withEndAction { isShowPopup = true }
                    ?.start()
            }
        }
    }

    fun TextView.setFont(resourceId: Int) {
        typeface = FontLoader.load(context, resourceId)
    }

    fun togglePipController() {
        val log = LOG.instance
        log.info("PlayerFragment: togglePipController() called - current visible: $isPipControllerVisible")

        // Hiding skips the timer. Showing starts the auto-hide timer.
        if (isPipControllerVisible) {
            // 즉시 숨기기 (타이머 없이)
            log.info("PlayerFragment: Controller is visible, hiding immediately")
            hidePipController()
        } else {
            // 표시 + 타이머 시작
            log.info("PlayerFragment: Controller is hidden, showing with timer")
            showPipController()
        }
    }

    fun showPipController() {
        LOG.instance.info("PlayerFragment: showPipController() called")

        // A second show while visible only restarts the auto-hide countdown and does not replay
        // the fade.
        if (isPipControllerVisible) {
            LOG.instance.info("PlayerFragment: Controller already showing, resetting timer")
            resetPipControllerHideTimer()
            return
        }

        // 재생 중인지 확인
        val isPlaying = if (::mainPlayer.isInitialized) mainPlayer.currentPlayer.isPlaying else false
        LOG.instance.info("PlayerFragment: showPipController - isPlaying: $isPlaying")

        // 먼저 모든 버튼 크기 설정
        setMiniPlayerButtonsSize(true)

        // 모든 유사 레이아웃 처리
        _binding?.pipControllerBackground?.apply {
            // Alpha is set to 0 before the view becomes visible, so it fades in instead of
            // flashing at full opacity.
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        _binding?.pipPlayPauseButton?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            if (isPlaying) {
                setImageResource(R.drawable.icon_pip_pause)
            } else {
                setImageResource(R.drawable.icon_pip_play)
            }
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        _binding?.pipLeftButton?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        _binding?.pipRightButton?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        // The flag is set before the timer starts, so a show call from here on takes the reset
        // path above.
        isPipControllerVisible = true

        // 자동 숨김 타이머 시작
        startPipControllerHideTimer()
    }

    fun showPanel() {
    }

    override fun setPipUi(alpha: Float) {
        getBinding().fgNotice.alpha = alpha
    }

    fun setPipMode(isPip: Boolean) {
        // Reading the lateinit mainPlayer before it is assigned would throw, so PIP changes that
        // arrive early are dropped.
        if (!::mainPlayer.isInitialized) {
            LOG.instance.info("setPipMode: mainPlayer not initialized, skipping PIP mode change (value=$isPip)")
            return
        }

        mainPlayer.setPipMode(isPip)
    }

    fun setBegin(begin: Int) {
        this.begin = begin
    }

    fun setEnd(end: Int) {
        this.end = end
    }

    fun setContinuousPlay(isContinousPlay: Boolean) {
        isContinuousPlay = isContinousPlay
    }

    fun toggleMultiViewPlayer() {
        //멀티뷰 버튼 이벤트 처리
        multiViewPlayer?.setMultiViewMode(isMultiViewVisible)

        // In portrait, full screen is toggled first. The multi view is shown 500 ms later on the
        // main thread, never hidden, and the landscape toggle below is skipped.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onToggleFullScreen()
            Handler(Looper.getMainLooper()).postDelayed({
                showMultiViewPlayer()
            }, 500)
            return
        }

        if (isMultiViewVisible) {
            hideMultiViewPlayer()
        } else {
            showMultiViewPlayer()
        }
    }
}
