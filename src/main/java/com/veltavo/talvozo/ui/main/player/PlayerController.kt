/*
 * Turns one inflated layout into the on-screen controls for an ExoPlayer in one of four modes (ad,
 * VOD, clip, live), showing one of three control groups and formatting positions and durations as
 * clock text. bindPlayer must run first: it stores the player, listener, mode and view, which the
 * play, pause, layout and seek methods read later. Progress refresh runs on one main-looper
 * handler. startUpdates and playPlayer post progressRunnable and a TaskRunnable, stopUpdates
 * cancels both, and uiUpdateScheduled keeps them from being posted twice. Dragging sbRemote seeks
 * the player, hides the surrounding buttons and moves a preview box along the track; releasing it
 * restores them.
 */
package com.veltavo.talvozo.ui.main.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.bitmap.PreviewThumbnailCache
import app.bitmap.PreviewThumbnailInfo
import app.golf.player.BlockingTouchListener
import app.golf.player.GolfPlayerView
import app.golf.player.PlayerControlClickListener
import app.golf.player.PlayerStateListener
import androidx.core.content.ContextCompat
import com.veltavo.talvozo.R
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_AD
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_CLIP
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_LIVE
import com.veltavo.talvozo.ui.main.player.PlayerFragment.Companion.PLAYER_MODE_VOD
import com.veltavo.talvozo.databinding.LayoutPlayerControllerBinding
import com.veltavo.talvozo.interface_.PlayerEventListener
import popup.PopupFactory
import com.veltavo.talvozo.util.LOG
import com.mohammedalaa.seekbar.DoubleValueSeekBarView
import format.TimeFormatter
import java.text.DecimalFormat
import kotlin.math.roundToInt
import androidx.core.math.MathUtils
import seekrange.RangeSeekListener

@SuppressLint("SetTextI18n")
class PlayerController(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), SeekBar.OnSeekBarChangeListener {

    /**
     * With 2 hours this gives TIME_MACHINE_MAX = 60 * 60 * 2 * 1000 = 7,200,000 ms, the span that
     * setTimeMachineTimeText counts down from.
     */
    val MAX_TIME_MACHINE_HOURS = 2  //타임머신 최대시간
    val TIME_MACHINE_MAX: Int = 60 * 60 * MAX_TIME_MACHINE_HOURS * 1000
    /**
     * progressRunnable and TaskRunnable are both posted on this handler, and updateHandler exposes
     * the same instance, so a single removeCallbacksAndMessages(null) in stopUpdates clears every
     * pending tick.
     */
    private val handler = Handler(Looper.getMainLooper())
    /** The handler the progress tick (TaskRunnable) reposts itself on. */
    val updateHandler: Handler get() = handler
    /**
     * Pads whole numbers to two digits for the seek-time text, e.g. 5 becomes "05" and 125 stays
     * "125".
     */
    private val twoDigitFormat = DecimalFormat("00")
    /**
     * Holds one of the PLAYER_MODE_* values once bindPlayer runs; at -1 no branch of the
     * mode-based when blocks matches, so those methods only change the player.
     */
    @JvmField var controllerMode = -1
    /**
     * Start and end of the A-B repeat in milliseconds: applyRepeatRange clamps them against the
     * player duration in ms and prints them with TimeFormatter.formatMillis.
     */
    @JvmField var repeatA = -1L     // 기본값: -1 (미설정)
    @JvmField var repeatB = -1L     // 기본값: -1 (미설정)

    private val _binding: LayoutPlayerControllerBinding? = LayoutPlayerControllerBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true
    )
    /**
     * Non-null view of the inflated layout; the !! fails at construction if inflation returns
     * null.
     */
    @JvmField
    val binding: LayoutPlayerControllerBinding = _binding!!

    @JvmField var player: ExoPlayer? = null
    @JvmField var eventListener: PlayerEventListener? = null
    @JvmField var playerView: GolfPlayerView? = null
    /**
     * True while progressRunnable is on its 500 ms repost loop; startUpdates, playPlayer and
     * stopUpdates read it and change it to avoid double posting.
     */
    @JvmField var uiUpdateScheduled = false
    @JvmField var touchActive = false
    @JvmField var playerFragment: PlayerFragment? = null
    /**
     * When true, onProgressChanged hides the preview box, background, thumbnail and seek time
     * instead of showing them during a drag.
     */
    @JvmField var emptyThumbnail = false
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch on sbRemote only.
     */
    @JvmField var seeking = false
    @JvmField var repeatEnabled = false

    val mainController: View?
        get() = _binding?.mainController

    val subController: View?
        get() = _binding?.subController

    val adController: View?
        get() = _binding?.adController

    /**
     * Refreshes the seek controls through the player view, then reposts itself every 500 ms for as
     * long as uiUpdateScheduled stays true.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            playerView?.getPlayer()?.let { exoPlayer ->
                playerView?.updateSeekControlsByExoPlayerView(exoPlayer)
            }
            // After stopUpdates sets the flag to false, a run that is already executing does not
            // reschedule, so the loop ends even if removeCallbacks came too late.
            if (uiUpdateScheduled) {
                handler.postDelayed(this, 500)
            }
        }
    }

    init {
        PreviewThumbnailCache()

        if (playerView?.getSharedViewModel()?.isTimeMachineOn == true) {
            _binding?.timeMachineLayout?.visibility = View.GONE
            _binding?.timeMachineOnIcon?.visibility = View.VISIBLE
        } else {
            _binding?.timeMachineLayout?.visibility = View.GONE
            _binding?.timeMachineOnIcon?.visibility = View.GONE
        }
        // With a null thumb the tick bar draws no draggable handle.
        _binding?.liveTickSeekBar?.setThumb(null) // 썸 이미지를 완전히 제거

        // The container itself is disabled, not clickable and not focusable, and it is given a
        // BlockingTouchListener; the child controls below get their own listeners.
        setEnabled(false)
        setClickable(false)
        setFocusable(false)
        setOnTouchListener(BlockingTouchListener())

        // Each control reports through PlayerControlClickListener; its label picks the action.
        _binding?.setSubSpeedClick(PlayerControlClickListener(this, 0))
        // Each binding setter gets a PlayerControlClickListener holding this controller and an
        // integer label; the labels used here are 0 to 10 and 15 to 19.
        _binding?.setRepeatClick(PlayerControlClickListener(this, 1))
        _binding?.setMultiViewClick(PlayerControlClickListener(this, 2))
        _binding?.setBackClick(PlayerControlClickListener(this, 3))
        _binding?.setPauseClick(PlayerControlClickListener(this, 4))
        _binding?.setPlayClick(PlayerControlClickListener(this, 5))
        _binding?.setPreClick(PlayerControlClickListener(this, 6))
        _binding?.setNextClick(PlayerControlClickListener(this, 7))
        _binding?.setSettingClick(PlayerControlClickListener(this, 8))
        _binding?.setFullScreenClick(PlayerControlClickListener(this, 9))
        _binding?.setCloseDivideClick(PlayerControlClickListener(this, 10))
        _binding?.setPipClick(PlayerControlClickListener(this, 15))
        _binding?.setLockClick(PlayerControlClickListener(this, 16))
        _binding?.setLockOffClick(PlayerControlClickListener(this, 17))
        _binding?.setChatClick(PlayerControlClickListener(this, 18))
        _binding?.setReplyClick(PlayerControlClickListener(this, 19))
        // The time machine needs a signed-in user on a time-shift channel (LiveContentLoader sets the flag);
        // otherwise the notice says it is not supported.
        _binding?.setTimeMachineClick { v ->
            if (playerView?.getSharedViewModel()?.isTimeMachineOn == true) app.playback.ActionClickListener(this, context, 2).onClick(v)
            else (playerFragment ?: playerView?.playerFragment)?.let { showNoticePopup(it) }
        }
        // Tick labels stay hidden until setLandscapeUiMode turns them on in live mode.
        _binding?.liveTickSeekBar?.showTickTexts(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the progress loop and all handler posts so that nothing touches the views after
        // detach.
        stopUpdates()
    }

    /**
     * Treats progress on sbRemote as seconds: setMaxSeekbarDuration sets its max, a user drag
     * seeks to progress * 1000 ms, and the time text is built from it. All work needs a bound
     * player with a positive duration, so it is skipped when the duration is unknown.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if(seekBar != null && seekBar.id == R.id.sbRemote) {
            player?.let { exoPlayer ->
                val duration = exoPlayer.duration
                if (duration > 0) {
                    // The duration is rounded to whole seconds, e.g. 3,725,400 ms gives 3725.
                    val fFileEndSecond = (duration / 1000.0).roundToInt()
                    var time: String? = null
                    // The time shows as MM:SS, e.g. progress 125 gives "02:05"; at one hour or
                    // more the branch below rewrites it as H:MM:SS.
                    if (fFileEndSecond > 0) {
                        // 현재 위치(초) -> 분:초
                        time = twoDigitFormat.format((progress / 60).toLong()) + ":" +
                            twoDigitFormat.format((progress % 60).toLong())

                        var sFullTime = twoDigitFormat.format((fFileEndSecond / 60).toLong()) + ":" +
                            twoDigitFormat.format((fFileEndSecond % 60).toLong())
                        if (fFileEndSecond >= (60 * 60)) {
                            val fEndHour = fFileEndSecond / 3600
                            sFullTime = (if (fEndHour > 9) twoDigitFormat.format(fEndHour.toLong()) else "$fEndHour") + ":" +
                                twoDigitFormat.format((fFileEndSecond % 3600 / 60).toLong()) + ":" +
                                twoDigitFormat.format((fFileEndSecond % 60).toLong())
                        }

                        // 1시간 이상이면 시:분:초
                        if (progress >= (60 * 60)) {
                            val hour = progress / 3600
                            val hourText = "$hour"
                            // Hours below 10 are not zero-padded, so 3725 seconds gives "1:02:05",
                            // while 36,000 seconds gives "10:00:00".
                            time = (if (hour > 9) twoDigitFormat.format(hour.toLong()) else hourText) + ":" +
                                twoDigitFormat.format((progress % 3600 / 60).toLong()) + ":" +
                                twoDigitFormat.format((progress % 60).toLong())
                        }
                    }

                    // The following runs only for drags by the user; changes made through
                    // setSubCurrentPositionSeekBar do not seek or move the preview.
                    if (fromUser) {
                        // Each drag step restarts the hide timer and hides the surrounding
                        // buttons, so the controller stays visible while the thumb moves.
                        eventListener?.resetControllerHideTimer()
                        resetControlVisibility()

                        setSubCurrentPositionSeekBar(progress)
                        setSubCurrentPositionText(progress)

                        // Converts seconds back to milliseconds, e.g. progress 90 seeks to 90,000
                        // ms.
                        val newPosMs = progress * 1000
                        player?.seekTo(newPosMs.toLong())

                        // Shows the formatted seek time above the thumb; if no time was built, the
                        // text is made invisible but keeps its layout space.
                        if (!time.isNullOrEmpty()) {
                            if (_binding?.seekTimeText?.visibility != View.VISIBLE) {
                                _binding?.seekTimeText?.visibility = View.VISIBLE
                            }
                            _binding?.seekTimeText?.text = time
                        } else if (_binding?.seekTimeText?.visibility == View.VISIBLE) {
                            _binding?.seekTimeText?.visibility = View.INVISIBLE
                        }

                       if(emptyThumbnail) {
                           _binding?.seekPreviewLayout?.visibility = View.GONE
                           _binding?.seekPreviewBackground?.visibility = View.GONE
                           _binding?.previewThumbnail?.visibility = View.GONE
                           _binding?.seekTimeText?.visibility = View.GONE
                       }else{
                           getContext()

                           _binding?.seekPreviewLayout?.visibility = View.VISIBLE

                           _binding?.seekPreviewBackground?.visibility = View.VISIBLE
                           _binding?.previewThumbnail?.visibility = View.VISIBLE
                           _binding?.seekTimeText?.visibility = if (time.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

                       }

                        // Side inset of the track, read from a different dimension in landscape
                        // than in portrait.
                        val dimen = resources.getDimension(if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) R.dimen.X20 else R.dimen.Y20)

                        val previewWidth = _binding?.seekPreviewLayout?.width?.toFloat() ?: 0f
                        val totalSeekBarWidth = seekBar.max.toFloat()
                        val currentProgress = progress.toFloat()
                        // Despite its name, this is the track width: root width minus the inset on
                        // both sides, e.g. 1000 - 2 * 40 = 920.
                        val seekBarPadding = _binding?.root?.width?.let { it - (dimen * 2) } ?: 0f

                        val controllerLeftWidth = _binding?.root?.width?.toFloat() ?: 0f
                        // Maps progress to pixels along the track, e.g. progress 1800 of max 3600
                        // on a 920 px track gives 460.
                        val proportionalPosition = (currentProgress * seekBarPadding) / totalSeekBarWidth
                        val controllerHalfWidth = previewWidth / 2

                        // Centers the preview box on the thumb but clamps it inside the root. With
                        // root 1000, inset 40 and box 200 (half 100): 460 gives 40 + 360 = 400; 25
                        // is at most 100, so the left inset 40 is used; 894 is at least 820, so
                        // 1000 - 200 - 40 = 760 is used.
                        val nextMargin = when {
                            proportionalPosition <= controllerHalfWidth -> dimen + 0f
                            proportionalPosition >= seekBarPadding - controllerHalfWidth -> controllerLeftWidth - previewWidth - dimen
                            proportionalPosition >= 0f -> dimen + (proportionalPosition - controllerHalfWidth)
                            else -> -1f
                        }

                        // A -1 margin, reached only when the position is negative, leaves the box
                        // where it was.
                        if (nextMargin >= 0) {
                            _binding?.seekPreviewLayout?.translationX = nextMargin
                        }

                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        LOG.info("NativePlayerActivity onStartTrackingTouch")
        // Only sbRemote starts a seek; other seek bars that report to this listener are ignored
        // here.
        if(seekBar?.id == R.id.sbRemote) {
            seeking = true
            eventListener?.resetControllerHideTimer()
            resetControlVisibility()
            LOG.info("PlayerController: User started seeking SubController")
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        LOG.info("NativePlayerActivity onStopTrackingTouch")
        if(seekBar?.id == R.id.sbRemote) {
            // Reverses what resetControlVisibility hid during the drag and then hides the preview
            // box again.
            seeking = false
            eventListener?.resetControllerHideTimer()
            // 사라졌던 모든 컨트롤러 요소들을 다시 visible로 설정
            _binding?.subExitButton?.visibility = View.VISIBLE
            _binding?.titleText?.visibility = View.VISIBLE
            _binding?.subMuteButton?.visibility = View.VISIBLE
            _binding?.subStarButton?.visibility = View.VISIBLE
            _binding?.subInfoButton?.visibility = View.VISIBLE
            _binding?.subPauseButton?.visibility = View.VISIBLE
            // paused일때 R btn 복원
            if(player?.isPlaying != true) {
                _binding?.subPlayButton?.visibility = View.VISIBLE
                _binding?.subPauseButton?.visibility = View.INVISIBLE
            }

            _binding?.seekPreviewLayout?.visibility = View.GONE
            LOG.info("PlayerController: User stopped seeking SubController")
            LOG.info("onStopTrackingTouch isPlaying : ${player?.isPlaying}")
        }
    }

    /**
     * Must be called before the play, pause or layout methods, since it sets controllerMode,
     * player and playerView. It shows the control group for the mode and wires that mode's
     * listeners. Any mode value outside the when still gets the player listener.
     */
    fun bindPlayer(
        player: ExoPlayer,
        listener: PlayerEventListener,
        mode: Int,
        golfPlayerView: GolfPlayerView
    ) {
        this.player = player
        eventListener = listener
        controllerMode = mode
        playerView = golfPlayerView
        playerFragment = golfPlayerView.getPlayerFragment()

        when (mode) {
            PLAYER_MODE_AD -> {
                _binding?.adController?.visibility = View.VISIBLE
                _binding?.mainController?.visibility = View.GONE
                _binding?.subController?.visibility = View.GONE

                _binding?.adPlayButton?.setOnClickListener {
                    playPlayer()
                }
                _binding?.adPauseButton?.setOnClickListener {
                    showPausedUi()
                }
            }

            PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                _binding?.adController?.visibility = View.GONE
                _binding?.mainController?.visibility = View.GONE
                _binding?.subController?.visibility = View.VISIBLE
                // This controller handles sbRemote drags itself; the range bar used for A-B repeat
                // reports to a RangeSeekListener with label 12.
                _binding?.sbRemote?.setOnSeekBarChangeListener(this)
                _binding?.drsbSubController?.setOnRangeSeekBarViewChangeListener(RangeSeekListener(this, 12))
            }

            PLAYER_MODE_LIVE -> {
                // The live tick bar spans 4 hours in seconds (14,400), and its progress is put at
                // that maximum, the right end of the bar.
                binding.liveTickSeekBar.max = 4 * 60 * 60
                _binding?.liveTickSeekBar?.progress = 4 * 60 * 60
                if (golfPlayerView.getSharedViewModel()?.isTimeMachineOn == true) {
                    _binding?.timeMachineLayout?.visibility = View.GONE
                    _binding?.timeMachineOnIcon?.visibility = View.VISIBLE
                } else {
                    _binding?.timeMachineLayout?.visibility = View.GONE
                    _binding?.timeMachineOnIcon?.visibility = View.GONE
                }
            }
        }

        // A PlayerStateListener is added to the player on every call.
        player.addListener(PlayerStateListener(mode, player, this, golfPlayerView))
    }

    /**
     * Restarts from zero if playback reached the end, switches the mode's buttons to the playing
     * state, then calls play().
     */
    fun playPlayer() {
        val currentPosition = player?.currentPosition ?: 0L
        val duration = player?.duration ?: 0L
        // Counts as ended within 100 ms of the end, e.g. duration 60,000 and position 59,950. An
        // unknown or zero duration never counts as ended.
        val isEnded = duration > 0 && currentPosition >= duration - 100
        
        LOG.info("playPlayer: currentPosition=$currentPosition, duration=$duration, isEnded=$isEnded")
        
        // 영상이 끝까지 재생되었으면 처음부터 다시 시작
        if (isEnded) {
            LOG.info("playPlayer: Video ended, restarting from beginning")
            player?.seekTo(0)
            // SeekBar와 텍스트를 초기화
            when (controllerMode) {
                PLAYER_MODE_AD -> {
                    setAdCurrentPositionSeekBar(0)
                    setAdCurrentPositionText(0)
                }
                PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                    setSubCurrentPositionSeekBar(0)
                    setSubCurrentPositionText(0)
                }
            }
            // UI 업데이트 재시작
            if (!uiUpdateScheduled) {
                // Restarts the same two posts as startUpdates if they were stopped.
                handler.post(progressRunnable)
                handler.post(ui.task.TaskRunnable(this, 4))
                uiUpdateScheduled = true
            }
        }
         
        when (controllerMode) {
            PLAYER_MODE_AD -> {
                _binding?.adPauseButton?.visibility = View.VISIBLE
                _binding?.adPlayButton?.visibility = View.GONE
            }
            PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                _binding?.subPauseButton?.visibility = View.VISIBLE
                _binding?.subPlayButton?.visibility = View.GONE
            }
            PLAYER_MODE_LIVE -> {
                _binding?.livePauseButton?.visibility = View.VISIBLE
                _binding?.livePlayButton?.visibility = View.GONE
            }
        }
        player?.play()
         LOG.info("playPlayer: Play started")
    }

    /**
     * Pauses the player first and then shows the play button of the current mode; in VOD and clip
     * the pause button becomes INVISIBLE and keeps its space.
     */
    fun showPausedUi() {
        player?.pause()
        when (controllerMode) {
            PLAYER_MODE_AD -> {
                _binding?.adPauseButton?.visibility = View.GONE
                _binding?.adPlayButton?.visibility = View.VISIBLE
            }
            PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                _binding?.subPauseButton?.visibility = View.INVISIBLE
                _binding?.subPlayButton?.visibility = View.VISIBLE
            }
            PLAYER_MODE_LIVE -> {
                _binding?.livePauseButton?.visibility = View.GONE
                _binding?.livePlayButton?.visibility = View.VISIBLE
            }
        }
    }

    /** Starts the progress loop, unless it already runs. */
    fun startUpdates() {
        // Without this check, a second call would add another repost chain of each runnable to the
        // handler.
        if (!uiUpdateScheduled) {
            handler.post(progressRunnable)
            // The seek-bar tick (ad tracking, skip, the A-B repeat loop); stopUpdates clears it with the rest.
            handler.post(ui.task.TaskRunnable(this, 4))
            uiUpdateScheduled = true
        }
    }

    /**
     * Clears the flag so a progressRunnable that is already running does not repost itself.
     */
    fun stopUpdates() {
        if (uiUpdateScheduled) {
            handler.removeCallbacks(progressRunnable)
            // With a null token this removes every pending callback and message on the handler,
            // including TaskRunnable posts and anything else posted through updateHandler.
            handler.removeCallbacksAndMessages(null)
            uiUpdateScheduled = false
        }
    }

    /**
     * Called at the start of and during an sbRemote drag: shows the preview box and hides the
     * title, exit, mute, star, info and play-or-pause buttons; onStopTrackingTouch brings them
     * back.
     */
    fun resetControlVisibility() {
        _binding?.seekPreviewLayout?.visibility = View.VISIBLE
        _binding?.subExitButton?.visibility = View.GONE
        _binding?.titleText?.visibility = View.GONE
        _binding?.subMuteButton?.visibility = View.GONE
        _binding?.subStarButton?.visibility = View.GONE
        _binding?.subInfoButton?.visibility = View.GONE
        if(player?.isPlaying == true) {
            _binding?.subPauseButton?.visibility = View.INVISIBLE
        } else {
            _binding?.subPlayButton?.visibility = View.GONE
            _binding?.subPauseButton?.visibility = View.INVISIBLE
        }

    }

    /**
     * Hides the extra buttons of each mode that setLandscapeUiMode shows; the ad mode has none.
     */
    fun hideModeControls() {
        when (controllerMode) {
            PLAYER_MODE_AD -> {

            }
            PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                _binding?.subRewindButton?.visibility = View.GONE
                _binding?.subToggleButton?.visibility = View.GONE
                _binding?.subShareButton?.visibility = View.GONE
                _binding?.subShareText?.visibility = View.GONE

                _binding?.speedIcon?.visibility = View.GONE
                _binding?.speedText?.visibility = View.GONE

                _binding?.repeatIcon?.visibility = View.GONE
                _binding?.repeatText?.visibility = View.GONE
            }
            PLAYER_MODE_LIVE -> {
                _binding?.liveRewindButton?.visibility = View.GONE
                _binding?.liveForwardButton?.visibility = View.GONE
                _binding?.liveTimeMachineButton?.visibility = View.GONE
                _binding?.liveTimeMachineText?.visibility = View.GONE
                _binding?.timeMachineOnIcon?.visibility = View.GONE
                _binding?.timeMachineLayout?.visibility = View.GONE
                _binding?.timeMachineLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the larger control set for the current mode; in live mode the time-machine panel
     * appears only when the shared view model flag is on.
     */
    fun setLandscapeUiMode() {
        LOG.info("setLandscapeUIMode")

        when (controllerMode) {
            PLAYER_MODE_AD -> {

            }
            PLAYER_MODE_VOD, PLAYER_MODE_CLIP -> {
                _binding?.titleText?.visibility = View.VISIBLE
                _binding?.replyButton?.setImageResource(R.drawable.control_pausebtn)
                _binding?.replyButton?.visibility = View.VISIBLE
                _binding?.subRewindButton?.visibility = View.VISIBLE
                _binding?.subToggleButton?.visibility = View.VISIBLE
                _binding?.subShareButton?.visibility = View.VISIBLE
                _binding?.subShareText?.visibility = View.VISIBLE

                _binding?.speedText?.visibility = View.VISIBLE
                _binding?.speedIcon?.visibility = View.VISIBLE

                _binding?.repeatText?.visibility = View.VISIBLE
                _binding?.repeatIcon?.visibility = View.VISIBLE
            }

            PLAYER_MODE_LIVE -> {
                _binding?.chatButton?.setImageResource(R.drawable.control_pausebtn)
                _binding?.liveTitleText?.visibility = View.VISIBLE
                _binding?.chatButton?.visibility = View.VISIBLE
                _binding?.liveRewindButton?.visibility = View.VISIBLE
                _binding?.liveForwardButton?.visibility = View.VISIBLE

                _binding?.liveTimeMachineButton?.visibility = View.VISIBLE
                _binding?.liveTimeMachineText?.visibility = View.VISIBLE
                LOG.info("setLandscapeUIMode Live : ${playerView?.getSharedViewModel()?.isTimeMachineOn}")

                if (playerView?.getSharedViewModel()?.isTimeMachineOn == true) {
                    _binding?.timeMachineLayout?.visibility = View.VISIBLE
                    _binding?.timeMachineOnIcon?.visibility = View.VISIBLE
                } else {
                    _binding?.timeMachineLayout?.visibility = View.GONE
                    _binding?.timeMachineOnIcon?.visibility = View.GONE
                }
                _binding?.multiViewIcon?.visibility = View.VISIBLE
                _binding?.multiViewText?.visibility = View.VISIBLE
                _binding?.liveTickSeekBar?.showTickTexts(true)
            }
        }
    }

    fun setEmptyThumbnail(emptyThumbnail: Boolean) {
        this.emptyThumbnail = emptyThumbnail
    }

    fun setRepeat(repeat: Boolean) {
        repeatEnabled = repeat
    }

    /**
     * When on, the plain seek bar is swapped for the two-thumb range bar and the stored A-B range
     * is applied; when off, the plain bar returns and the repeat label is hidden.
     */
    @SuppressLint("ResourceAsColor")
    fun setRepeatUI(enabled: Boolean) {
        if (enabled) {
            _binding?.repeatIcon?.setImageResource(R.drawable.control_replayicon_onbtn)
            _binding?.repeatText?.setTextColor(ContextCompat.getColor(context, R.color.blue_normal))
            _binding?.sbRemote?.visibility = View.GONE
            _binding?.drsbSubController?.visibility = View.VISIBLE
            // Both posts run only after the visibility change above is queued. requestRangeLayout
            // posts once more on the parent, so the bar is laid out again after it becomes
            // visible.
            _binding?.drsbSubController?.let { rangeBar ->
                rangeBar.post { requestRangeLayout(rangeBar) }
            }
            _binding?.drsbSubController?.post {
                applyRepeatRange(this)
            }
        } else {
            _binding?.repeatIcon?.setImageResource(R.drawable.control_replayicon_offbtn)
            _binding?.repeatText?.setTextColor(ContextCompat.getColor(context, R.color.white_normal))
            _binding?.sbRemote?.visibility = View.VISIBLE
            _binding?.drsbSubController?.visibility = View.GONE
            _binding?.sbRemote?.post {
                hideRepeatLabel(this)
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    fun setSpeedUI(subSpeed : Boolean){
        if(subSpeed) {
            _binding?.speedValueText?.setTextColor(ContextCompat.getColor(context, R.color.blue_normal))
            _binding?.speedText?.setTextColor(ContextCompat.getColor(context, R.color.blue_normal))
            _binding?.speedIcon?.setImageResource(R.drawable.control_speed_onbtn)
        } else {
            _binding?.speedValueText?.setTextColor(ContextCompat.getColor(context, R.color.white_normal))
            _binding?.speedText?.setTextColor(ContextCompat.getColor(context, R.color.white_normal))
            _binding?.speedIcon?.setImageResource(R.drawable.control_speed_offbtn)
        }
    }

    /**
     * Swaps the reply button and speed value with the close button while the reply view is open.
     */
    fun setReplyUi(status : Boolean) {
        if (status) {
            _binding?.replyButton?.visibility = View.GONE
            _binding?.speedValueText?.visibility = View.GONE
            _binding?.replyCloseButton?.visibility = View.VISIBLE
        } else {
            _binding?.replyButton?.visibility = View.VISIBLE
            _binding?.speedValueText?.visibility = View.VISIBLE
            _binding?.replyCloseButton?.visibility = View.GONE
        }
    }

    fun setChatUi(status : Boolean) {
        if (status) {
            _binding?.chatButton?.visibility = View.GONE
            _binding?.chatCloseButton?.visibility = View.VISIBLE
        } else {
            _binding?.chatButton?.visibility = View.VISIBLE
            _binding?.chatCloseButton?.visibility = View.GONE
        }
    }

    fun setMultiViewTextColor(color :Int) {
        _binding?.multiViewText?.setTextColor(color)
    }

    fun setMultiViewIcon(icon :Int) {
        _binding?.multiViewIcon?.setImageResource(icon)
    }

    /**
     * Formats whole seconds as MM:SS, e.g. 95 gives "01:35"; minutes are not wrapped into hours,
     * so 3725 gives "62:05".
     */
    fun setAdTotalDurationText(pos :Int) {  // 광고 영상 duration 설정
        _binding?.adDurationText?.let { view ->
            LOG.info("seconds : $pos")
            view.text = String.format("%02d:%02d", pos / 60, pos % 60)
        }
    }

    fun setAdCurrentPositionSeekBar(pos :Int) {  // 광고 영상 seekbar 설정
        _binding?.adSeekBar?.progress = pos
    }

    fun setAdCurrentPositionText(pos :Int) { // 광고 영상 순재생시간 설정
        _binding?.adCurrentTimeText?.text = String.format("%02d:%02d", pos / 60, pos % 60)
    }

    /**
     * Always formats as H:MM:SS with two-digit hours, e.g. 3725 seconds gives "01:02:05".
     */
    fun setSubTotalDurationText(pos :Int) {  // 메인 aysc 영상 duration 설정
        _binding?.subDurationText?.let { view ->
            LOG.info("seconds : $pos")
            view.text = "${
                String.format(
                    "%02d:%02d:%02d", ((pos / 3600)),
                    (((pos % 3600)) / 60), (((pos) % 60))
                )
            }"
        }
    }

    /**
     * Uses only MM:SS, so past an hour the minutes keep counting, e.g. 3725 gives "62:05".
     */
    fun setSubCurrentPositionText(pos :Int) { // 메인 aysc 영상 순재생시간 설정
        _binding?.subCurrentTimeText?.text = "${
            String.format(
                "%02d:%02d", (pos / 60), (pos % 60)
            )
        }"
    }

    fun setSubCurrentPositionSeekBar(pos :Int) {  // 메인 aysc 영상 seekbar 설정
        _binding?.sbRemote?.progress = pos
    }

    fun setPreviewThumbnailInfo(info : PreviewThumbnailInfo?) {
    }

    fun setPreviewThumbnailCache(cache : PreviewThumbnailCache) {
    }

    fun setLiveTitle(title :String) {    // Live title
       _binding?.liveTitleText?.text = title
    }

    /**
     * Sets the sbRemote range in the same seconds that onProgressChanged reads as progress.
     */
    fun setMaxSeekbarDuration(pos :Int) {  // 메인 영상 seekbar 최대값 설정
        LOG.info("setMaxDuration : $pos")
        _binding?.sbRemote?.max = pos
    }

    fun setTitle(title :String) {
        _binding?.titleText?.text = title
    }

    /**
     * Counts down from TIME_MACHINE_MAX: pos 600 s gives 7,200,000 - 600,000 = 6,600,000 ms, shown
     * as "-01:50:00".
     */
    fun setTimeMachineTimeText(pos :Int) {    // 타임머신 재생시간
        _binding?.timeMachineTimeText?.text = formatTime(TIME_MACHINE_MAX - pos * 1000L)
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Produces a negative-signed clock text. For example, 5,430,000 ms gives h = 1, m = 30 and
         * s = 30, which is "-01:30:30"; 90,000 ms gives "-00:01:30"; zero or negative input gives
         * "-00:00:00".
         */
        fun formatTime(ms: Long): String {
            if (ms >= 3600000L) {
                val h = ms / 3600000L
                val m = (ms - h * 60 * 60 * 1000) / 60000L
                val s = (ms - 3600000L * h - 60000L * m) / 1000
                /** 시간 00:00:00 형태로 포맷  */
                return String.format("-%02d:%02d:%02d", h, if (m < 0) 0L else m, if (s < 0) 0L else s)
            }

            if (ms > 0) {
                val m = ms / 60000L
                val s = (ms - 60000L * m) / 1000
                /** 시간 00:00:00 형태로 포맷  */
                return String.format("-00:%02d:%02d", m, if (s < 0) 0L else s)
            }

            return "-00:00:00"
        }

        /**
         * Sets up the range bar in milliseconds from 0 to the player duration with 1000 ms steps,
         * puts its thumbs at repeatA and repeatB, and shows the range as label text.
         */
        @JvmStatic
        fun applyRepeatRange(controller: PlayerController) {
            // Without a player the duration is 0, so both thumbs are clamped to 0.
            val duration = controller.player?.duration?.toInt() ?: 0

            controller._binding?.drsbSubController?.apply {
                setMinValue(0)
                setMaxValue(duration)
                setMinStep(1000)
                setMaxStep(1000)
                minStep

                // Clamps A into [0, duration] and B into [A, duration], so the thumbs never cross.
                // For example, the unset -1 values both become 0, and A = 30,000 with B = 20,000
                // gives 30,000 for both.
                val minV = MathUtils.clamp(controller.repeatA.toInt(), 0, duration)
                val maxV = MathUtils.clamp(controller.repeatB.toInt(), minV, duration)
                setCurrentMinValue(minV)
                setCurrentMaxValue(maxV)
                // 로그 확인
                LOG.info("drsbSubController after layout: minValue=$minValue, maxValue=$maxValue, currentMin=$currentMinValue, currentMax=$currentMaxValue")
                requestLayout()
            }

            controller._binding?.repeatLabel?.visibility = View.VISIBLE
            // The label shows the raw repeatA and repeatB, not the clamped values given to the
            // bar.
            controller._binding?.repeatLabel?.text =
                TimeFormatter.formatMillis(controller.repeatA) + "-" + TimeFormatter.formatMillis(controller.repeatB)
        }

        /**
         * Posts on the parent so that the bar and its parent lay out again after the bar's own
         * pending work.
         */
        private fun requestRangeLayout(view: DoubleValueSeekBarView) {
            (view.parent as? View)?.let { parent ->
                parent.post {
                    view.requestLayout()
                    parent.requestLayout()
                }
            }
        }

        @JvmStatic
        fun hideRepeatLabel(controller: PlayerController) {
            // Lays out sbRemote again after it becomes visible and hides the A-B range label.
            controller._binding?.sbRemote?.requestLayout()
            controller._binding?.repeatLabel?.visibility = View.GONE  // repeatLabel 숨기기
        }

        /**
         * Adds a confirm-only notice popup over the activity content and puts it on the back
         * stack.
         */
        fun showNoticePopup(fragment : PlayerFragment) {
            val popup = PopupFactory.createPopup(
                "안내",
                "타임머신을 지원하지않습니다.",
                "확인",
                null,
                { },
                null
            )
            // commitAllowingStateLoss lets the popup be added even after the activity state has
            // been saved. requireActivity throws if the fragment is not attached; that and any
            // other failure is logged instead of thrown.
            try {
                fragment
                    .requireActivity()
                    .supportFragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, popup)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
                LOG.info("PlayerController: Popup shown successfully")
            } catch (e: Exception) {
                LOG.error("PlayerController: Error showing popup: ${e.message}", e)
            }
        }
    }
}
