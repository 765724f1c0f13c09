package app.golf.player

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.databinding.PlayerViewBinding
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.ui.SharedViewModel
import kr.co.raltalin.eventanalytics.model.ViewMode
import com.veltavo.talvozo.ui.main.player.DraggableMultiView
import com.veltavo.talvozo.ui.main.player.PlayerController
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout
import com.veltavo.talvozo.util.LOG
import kotlin.jvm.internal.Ref
import kr.co.raltalin.eventanalytics.model.ViewScreenMode

/**
 * The player of PlayerFragment: one ExoPlayer shown in player_view with a controller per mode
 * (0 ad: playerController over playerView; 1 VOD, 2 clip: thirdController; 3 live: secondaryController; the
 * content modes play on secondPlayerView), the multi-view inset and the playback-time logging that the
 * fragment's analytics and preview limit read.
 */
@SuppressLint("ViewConstructor")
class GolfPlayerView(
    context: Context,
    @JvmField val haveAd: Boolean,
    @JvmField val listener: PlayerEventListener,
    @JvmField val sharedViewModel: SharedViewModel?
) : FrameLayout(context) {

    @JvmField val binding: PlayerViewBinding = PlayerViewBinding.inflate(LayoutInflater.from(context))
    @JvmField var player: ExoPlayer = ExoPlayer.Builder(context).build()
    @JvmField var playMode = -1
    @JvmField var pipMode = false
    @JvmField var motionLayout: PlayerMotionLayout? = null
    @JvmField var playerFragment: PlayerFragment? = null
    @JvmField var adControllerShowing = false
    @JvmField var mainControllerShowing = false
    @JvmField var subControllerShowing = false
    @JvmField var miniPlayerLayout: ViewGroup? = null

    // Playback-time logging (PlayerEventListener2 starts it, TaskRunnable kind 3 ticks it).
    @JvmField var playbackLogHandler: Handler? = null
    @JvmField var playbackLogRunnable: Runnable? = null
    @JvmField var playbackStartTime = 0L
    @JvmField var accumulatedSeconds = 0
    @JvmField val playbackLogIntervalMs = 1000L

    @JvmField var vastInfo: SbsAdVastModel? = null
    @JvmField var skipOffset = 0
    @JvmField var playDuration = 0
    @JvmField var previewYn = "N"
    @JvmField var playScreen: ViewScreenMode = ViewScreenMode.PORTRAIT
    private var multiViewMode = false
    private val hideHandler = Handler(Looper.getMainLooper())

    /** The controller of the current mode. */
    val controller: PlayerController
        get() = when (playMode) {
            0 -> binding.playerController
            3 -> binding.secondaryController
            else -> binding.thirdController
        }

    /** The surface the current mode plays on. */
    val playerView: PlayerView
        get() = if (playMode == 0) binding.playerView else binding.secondPlayerView

    val exoPlayer: ExoPlayer
        get() = player

    val multiView: DraggableMultiView
        get() = binding.multiView

    val multiLottieView: LottieAnimationView
        get() = binding.lottieView

    /** The view mode the analytics report: a preview while the content plays as one. */
    val analyticsViewMode: ViewMode
        get() = if (previewYn == "Y") ViewMode.PREVIEW else ViewMode.NORMAL

    /** The playback position (ms) the seek bar shows. */
    val seekbarPosition: Long
        get() = player.currentPosition

    val isPipMode: Boolean
        get() = pipMode

    val isAdControllerShowing: Boolean
        get() = adControllerShowing

    val isMainControllerShowing: Boolean
        get() = mainControllerShowing

    val isSubControllerShowing: Boolean
        get() = subControllerShowing

    init {
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        player.addListener(PlayerEventListener2(this))
        // An ad that plays to its end goes to the fragment, which plays the next ad or the content.
        player.addListener(object : androidx.media3.common.Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (playMode == 0 && state == androidx.media3.common.Player.STATE_ENDED) listener.playEnd(0, true, false)
            }
        })
        binding.secondPlayerView.useController = false
        binding.playerView.useController = false
        binding.setSkipClick { listener.playEnd(playMode, true, true) }
        // A tap on the ad opens its click-through page (the fragment sends the click tracking).
        binding.playerView.setOnClickListener { vastInfo?.clickThrough?.takeIf { it.isNotEmpty() }?.let { listener.openWebLink(it, true) } }
        binding.setChangeMultiViewClick { listener.changeMultiView() }
        binding.setCloseMultiViewClick { listener.closeMultiView() }
        post(PlayerActionRunnable(this, 3))
        // A tap on each mode's controller shows it again (setupAdTouch, setupLiveTouch, setupVodTouch).
        for (kind in intArrayOf(12, 14, 16)) post(PlayerActionRunnable(this, kind))
    }

    fun getPlayer(): ExoPlayer = player

    fun getCurrentPlayer(): ExoPlayer = player

    fun getSharedViewModel(): SharedViewModel? = sharedViewModel

    fun setPlayerFragment(fragment: PlayerFragment?) {
        playerFragment = fragment
    }

    fun getPlayerFragment(): PlayerFragment? = playerFragment

    /** Switches to a mode: binds its controller, moves the player onto its surface and shows its layer. */
    fun setMode(mode: Int) {
        LOG.info("GolfPlayerView: setMode $mode (was $playMode)")
        playMode = mode
        val isAd = mode == 0
        PlayerView.switchTargetView(player, if (isAd) binding.secondPlayerView else binding.playerView, playerView)
        binding.playerView.visibility = if (isAd) View.VISIBLE else View.GONE
        binding.secondPlayerLayout.visibility = if (isAd) View.GONE else View.VISIBLE
        binding.playerController.visibility = if (isAd) View.VISIBLE else View.GONE
        binding.secondaryController.visibility = if (mode == 3) View.VISIBLE else View.GONE
        binding.thirdControllerLayout.visibility = if (mode == 1 || mode == 2) View.VISIBLE else View.GONE
        binding.nextButton.visibility = View.GONE
        binding.textView.visibility = View.GONE
        controller.bindPlayer(player, listener, mode, this)
        refreshLayout("setMode")
    }

    /**
     * Loads [url] into the player. [playDuration] is the preview length in seconds and [previewYn] "Y" marks
     * a preview; both go to the fragment through playerCondition. The player plays it once it is ready.
     */
    fun setMediaUrl(playDuration: Int, url: String?, previewYn: String) {
        LOG.info("GolfPlayerView: setMediaUrl mode=$playMode duration=$playDuration preview=$previewYn url=$url")
        this.playDuration = playDuration
        this.previewYn = previewYn
        if (url.isNullOrEmpty()) {
            LOG.error("GolfPlayerView: empty media url")
            return
        }
        accumulatedSeconds = 0
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.playWhenReady = true
    }

    fun setVastInfo(info: SbsAdVastModel?) {
        vastInfo = info
        info?.let { controller.setAdTotalDurationText(it.duration) }
    }

    fun setSkipOffset(offset: Int) {
        skipOffset = offset
    }

    fun startPlayback(isAd: Boolean) {
        LOG.info("GolfPlayerView: startPlayback isAd=$isAd")
        player.playWhenReady = true
        controller.playPlayer()
        resetControllerHideTimer()
    }

    /** Ends the ad: stops it and hides the ad layer; the fragment then plays the next ad or the content. */
    fun finishAdPlayback() {
        LOG.info("GolfPlayerView: finishAdPlayback")
        player.stop()
        player.clearMediaItems()
        binding.playerController.stopUpdates()
        hideAdUi()
    }

    fun setBottomUI(vod: VodModel?) {
        controller.setTitle(vod?.info?.title ?: "")
    }

    fun setPlayScreen(mode: ViewScreenMode) {
        playScreen = mode
    }

    fun setVolume(volume: Float) {
        player.volume = volume
    }

    /** Mutes and locks the controls of the small multi-view player. */
    fun setMultiViewMode(on: Boolean) {
        multiViewMode = on
        enableControls(!on)
    }

    fun enableControls(enabled: Boolean) {
        binding.playerController.isEnabled = enabled
        binding.secondaryController.visibility = if (enabled && playMode == 3) View.VISIBLE else View.GONE
        binding.thirdControllerLayout.visibility = if (enabled && (playMode == 1 || playMode == 2)) View.VISIBLE else View.GONE
    }

    fun setPipMode(pip: Boolean) {
        LOG.info("GolfPlayerView: setPipMode $pip")
        pipMode = pip
        if (pip) {
            hideAdController()
            hideMainController()
            hideSubController()
        }
        enableControls(!pip && !multiViewMode)
    }

    fun showAdUi() {
        binding.playerController.visibility = View.VISIBLE
    }

    fun hideAdUi() {
        binding.playerController.visibility = View.GONE
    }

    fun hideAdController() {
        val view = binding.playerController.adController ?: run { adControllerShowing = false; return }
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 200
        fadeOut.setAnimationListener(AdFadeOutListener(view, this))
        view.startAnimation(fadeOut)
    }

    fun hideMainController() {
        binding.secondaryController.mainController?.visibility = View.GONE
        mainControllerShowing = false
    }

    fun hideSubController() {
        binding.thirdController.subController?.visibility = View.GONE
        subControllerShowing = false
    }

    /** Shows the controller of the current mode again and hides it after three seconds. */
    fun resetControllerHideTimer() {
        hideHandler.removeCallbacksAndMessages(null)
        if (pipMode || multiViewMode) return
        when (playMode) {
            0 -> {
                binding.playerController.adController?.apply { alpha = 1f; visibility = View.VISIBLE }
                adControllerShowing = true
                hideHandler.postDelayed(PlayerActionRunnable(this, 9), 3000)
            }
            3 -> {
                binding.secondaryController.mainController?.visibility = View.VISIBLE
                mainControllerShowing = true
                hideHandler.postDelayed(PlayerActionRunnable(this, 1), 3000)
            }
            1, 2 -> {
                binding.thirdController.subController?.visibility = View.VISIBLE
                subControllerShowing = true
                hideHandler.postDelayed(PlayerActionRunnable(this, 2), 3000)
            }
        }
    }

    /** Asks the motion layout around this view to shrink the player to the mini player. */
    fun enterMiniPlayerMode() {
        LOG.info("GolfPlayerView: enterMiniPlayerMode")
        setPipMode(true)
        (motionLayout ?: findMotionLayout())?.let { it.transitionToState(com.veltavo.talvozo.R.id.portrait_pip_bottom_end) }
    }

    fun exitMiniPlayerMode() {
        LOG.info("GolfPlayerView: exitMiniPlayerMode")
        setPipMode(false)
        resetControllerHideTimer()
    }

    /** Re-lays out the current mode's layer (PlayerActionRunnable 4 ad, 17 VOD/clip, 15 live). */
    @JvmOverloads
    fun refreshLayout(reason: String = "") {
        LOG.info("GolfPlayerView: refreshLayout $reason")
        when (playMode) {
            0 -> post(PlayerActionRunnable(this, 4))
            1, 2 -> post(PlayerActionRunnable(this, 17))
            3 -> post(PlayerActionRunnable(this, 15))
        }
    }

    fun findMotionLayout(): PlayerMotionLayout? {
        var p = parent
        while (p != null) {
            if (p is PlayerMotionLayout) return p
            p = p.parent
        }
        return null
    }

    /** Feeds the controller of the current mode with the player's position (seconds) and tells the fragment. */
    fun updateSeekControlsByExoPlayerView(exoPlayer: ExoPlayer) {
        val pos = (exoPlayer.currentPosition / 1000).toInt()
        val duration = if (exoPlayer.duration > 0) (exoPlayer.duration / 1000).toInt() else 0
        when (playMode) {
            0 -> {
                controller.setAdTotalDurationText(duration)
                controller.setAdCurrentPositionSeekBar(pos)
                controller.setAdCurrentPositionText(pos)
                // The skip button shows from the VAST skip offset on, or at once with dev mode's ad force-skip.
                val skippable = skipOffset in 1..pos || media.util.PrefsHolder.getBoolean("pref_is_ad_skip", false)
                binding.nextButton.visibility = if (skippable) View.VISIBLE else View.GONE
                binding.textView.visibility = binding.nextButton.visibility
            }
            1, 2 -> {
                controller.setMaxSeekbarDuration(duration)
                controller.setSubTotalDurationText(duration)
                controller.setSubCurrentPositionSeekBar(pos)
                controller.setSubCurrentPositionText(pos)
            }
        }
        listener.playerState(pos, duration)
    }

    /** How far (ms) the live position lies behind the live edge; 0 when unknown. */
    fun calculateRelativePositionFromLiveEdge(exoPlayer: ExoPlayer): Long {
        val duration = exoPlayer.duration
        if (duration <= 0) return 0L
        return (duration - exoPlayer.currentPosition).coerceAtLeast(0L)
    }

    /** Passes the seconds played so far to the fragment, which stops a preview at its length. */
    fun playerCondition(playedSeconds: Int) {
        listener.playerCondition(playedSeconds)
    }

    fun stopPlaybackLogging() {
        playbackLogRunnable?.let { playbackLogHandler?.removeCallbacks(it) }
        playbackLogRunnable = null
    }

    fun cleanupPlaybackLogHandler() {
        playbackLogHandler?.removeCallbacksAndMessages(null)
        playbackLogHandler = null
    }

    fun release() {
        LOG.info("GolfPlayerView: release")
        hideHandler.removeCallbacksAndMessages(null)
        stopPlaybackLogging()
        cleanupPlaybackLogHandler()
        binding.playerController.stopUpdates()
        binding.secondaryController.stopUpdates()
        binding.thirdController.stopUpdates()
        player.release()
    }

    /** Releases the player and takes this view out of its parent. */
    fun releaseAndRemove() {
        release()
        (parent as? ViewGroup)?.removeView(this)
    }

    companion object {
        @JvmStatic
        fun refreshAdLayout(view: GolfPlayerView) {
            view.binding.playerController.requestLayout()
        }

        @JvmStatic
        fun refreshLiveLayout(view: GolfPlayerView) {
            view.binding.secondPlayerLayout.requestLayout()
        }

        @JvmStatic
        fun refreshVodLayout(view: GolfPlayerView) {
            view.binding.thirdControllerLayout.requestLayout()
        }

        @JvmStatic
        fun setupAdTouch(view: GolfPlayerView) {
            view.binding.playerController.setOnClickListener { view.resetControllerHideTimer() }
        }

        @JvmStatic
        fun setupLiveTouch(view: GolfPlayerView) {
            view.binding.secondaryController.setOnClickListener { view.resetControllerHideTimer() }
        }

        @JvmStatic
        fun setupVodTouch(view: GolfPlayerView) {
            view.binding.thirdController.setOnClickListener { view.resetControllerHideTimer() }
        }

        /** A tap on the volume bar keeps the controller up. */
        @JvmStatic
        fun onVolumeTouch(view: GolfPlayerView, event: MotionEvent) {
            if (event.action == MotionEvent.ACTION_UP) view.resetControllerHideTimer()
        }

        @JvmStatic
        fun onBrightnessTouch(view: GolfPlayerView, event: MotionEvent) {
            if (event.action == MotionEvent.ACTION_UP) view.resetControllerHideTimer()
        }

        /**
         * A touch on the player area: a press that moves less than [pressSlop] and lifts is a tap that shows
         * the controller; [touchState] 1 marks a press in progress.
         */
        @JvmStatic
        fun onMainContainerTouch(
            view: GolfPlayerView,
            pointerX: Ref.FloatRef, pointerY: Ref.FloatRef, pressSlop: Int,
            touchState: Ref.IntRef, lastTouch: Ref.FloatRef,
            event: MotionEvent?
        ) {
            event ?: return
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    pointerX.element = event.x
                    pointerY.element = event.y
                    touchState.element = 1
                }
                MotionEvent.ACTION_MOVE -> {
                    if (Math.abs(event.x - pointerX.element) > pressSlop || Math.abs(event.y - pointerY.element) > pressSlop) {
                        touchState.element = 0
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (touchState.element == 1) view.resetControllerHideTimer()
                    touchState.element = 0
                    lastTouch.element = System.currentTimeMillis().toFloat()
                }
            }
        }
    }
}
