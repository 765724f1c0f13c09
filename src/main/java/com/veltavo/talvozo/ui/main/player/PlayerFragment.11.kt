package com.veltavo.talvozo.ui.main.player

import app.analytics.AnalyticsManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.OnPlaybackStateChangedListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import app.golf.player.AdTagInfo
import app.golf.player.ContentType2
import golfplayer.MainPlayer
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewQuality
import kr.co.raltalin.eventanalytics.model.ViewStatusModel

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener,
    IPipControllerListener {
    var vastInfo: SbsAdVastModel? = null
    var _binding: FragmentPlayerBinding? = null
    var adTagList: MutableList<AdTagInfo> = mutableListOf()
    lateinit var mainPlayer: MainPlayer

    var isPlayingAdSequence = false
    var qualityAnalytics: ViewQuality = ViewQuality.FHD
    var currentContentType: ContentType2 = ContentType2.NONE
    var vodInfo: VodModel? = null
    var clipInfo: VodModel? = null
    var onAir: LiveModel? = null
    var isLock = false
    private var isPipControllerVisible = false

    //------chat
    private var isChatOn: Boolean = false
    private var isReplyOn: Boolean = false
    private var isContinuousPlay: Boolean = false

    fun initPlayer(
        adsInfo: SbsAdVastModel?,
        haveAD: Boolean,
        contentType: ContentType2,
        adType: String,
    ) {
        LOG.logger.info("initPlayer: START - ad url = ${adsInfo?.mediaUrl}, haveAD = $haveAD, adType = $adType")

        // If the view binding or the context is gone, nothing is set up and no video starts.
        _binding?.let { binding ->
            val currentContext = context ?: return

            // Hook the PiP controller callbacks into the motion layout
            binding.motionLayout.setPipControllerListener(this)

            // Create the main player instance if it hasn't been created yet.
            if (!this::mainPlayer.isInitialized) {
                LOG.logger.info("initPlayer: Creating new GolfPlayerView")
                mainPlayer = MainPlayer(currentContext, haveAD, this, sharedViewModel)
                mainPlayer.setPlayerFragment(this)

                // Adding the custom player to the fragment's layout
                binding.playerContainer.addView(
                    mainPlayer,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                )
                binding.playerContainer.elevation = 0f
            } else {
                // If it exists, just attach it to this fragment again
                LOG.logger.info("initPlayer: Reusing existing GolfPlayerView")
                mainPlayer.setPlayerFragment(this)
            }


            // No ad media: drop the current ad tag and move on
            if (adsInfo?.mediaUrl.isNullOrEmpty()) {
                LOG.logger.info("initPlayer: No ad media URL, removing current ad tag and trying next")
                vastInfo = null
                if(adTagList.isNotEmpty()) {
                    adTagList.removeAt(0)
                }
                if (adTagList.isNotEmpty()) {
                    LOG.logger.info("initPlayer: More ads remaining, trying next ad")
                    // Try to play the next ad
                    playNextAdFromList(currentContentType)
                } else {
                    LOG.logger.info("initPlayer: No more ads in list, playing main video")
                    // No more ads, play main video
                    isPlayingAdSequence = false
                    playMainVideo()
                }
                return
            }

            // If no ad is available, proceed to play the main video
            if (!haveAD) {
                playMainVideo()
                return
            }

            try {
                mainPlayer.getCurrentPlayer()

                LOG.logger.info("initPlayer: Stopping and clearing player for new ad")
                setupAdPlayback(adsInfo, contentType, adType)

            } catch (e: Exception) {
                LOG.logger.error("initPlayer: Error resetting player: ${e.message}", e)
                // Even with a critical error, try to proceed with the next ad if possible
                if (adTagList.isNotEmpty()) {
                    adTagList.removeAt(0)
                    playNextAdFromList(currentContentType)
                } else {
                    isPlayingAdSequence = false
                    playMainVideo()
                }
            }
        }
    }

    fun hidePipController() {
        LOG.logger.info("PlayerFragment: hidePipController() called")
        // This returns early when the controller is already hidden, so the timer and animations
        // are not restarted.
        if (!isPipControllerVisible) return

        setMiniPlayerButtonsSize(false)

        cancelPipControllerHideTimer()
        
        // Animate binding.shadowView fade out.
        _binding?.shadowView?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            binding.shadowView?.visibility = View.GONE
        }?.start()

        // Animate binding.closeIcon fade out and then hide it.
        _binding?.closeIcon?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            binding.closeIcon?.visibility = View.GONE
        }?.start()

        // Animate binding.settingsIcon fade out and then hide it.
        _binding?.settingsIcon?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            binding.settingsIcon?.visibility = View.GONE
        }?.start()

        // Animate binding.fullscreenIcon fade out and then hide it.
        _binding?.fullscreenIcon?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            binding.fullscreenIcon?.visibility = View.GONE
        }?.start()

        // Update the flag to indicate the controller is now hidden.
        isPipControllerVisible = false
    }

    /**
     * This throws NullPointerException whenever _binding is null.
     */
    private val binding: FragmentPlayerBinding
        get() = _binding!!


    fun isUCC(type: ContentType2): Boolean {
        return type == ContentType2.UCC
    }
    fun isVod(type: ContentType2): Boolean {
        return type == ContentType2.VOD
    }
    fun isLive(type: ContentType2): Boolean {
        return type == ContentType2.LIVE
    }
    fun isClip(type: ContentType2): Boolean {
        return type == ContentType2.CLIP
    }
    fun isChatOrCommentOpen(): Boolean {
        return isChatOn || isReplyOn
    }

    fun isMainPlayerInitialized(): Boolean {
        return ::mainPlayer.isInitialized
    }
fun isContinuousPlay(): Boolean {
    return isContinuousPlay
}
    fun isVisiblePlayerSettingMenu(): Boolean {
        if ((_binding?.bottomLayout != null && _binding?.bottomLayout?.visibility == View.VISIBLE
                    || (_binding?.gestureLayout != null && _binding?.gestureLayout?.visibility == View.VISIBLE))
        ) return true
        else return false
    }

    fun isPreviewUIYN(): Boolean {
        // Live content uses its own login notice layout. All other types use the general one.
        if (currentContentType == ContentType2.LIVE) return binding.noticeLoginLiveLayout.root.visibility == View.VISIBLE
        else return binding.noticeLoginLayout.root.visibility == View.VISIBLE
    }

    override fun isDisallowTouch(): Boolean {
        LOG.logger.info("isDisallowTouch")
        return super<IPipControllerListener>.isDisallowTouch()
    }
     fun isPipMode(): Boolean {
        // The initialization check comes first, so this returns false instead of throwing before
        // the player exists.
        return ::mainPlayer.isInitialized && mainPlayer.isPipMode
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The fullscreen icon shows as selected only while the screen is in landscape.
        binding.fullscreenIcon?.isSelected = this.isLandscape
    }


    /** Raises the elevation of the player layers */
    fun adjustElevation(progress: Float) {
        // Elevation sets the stacking order: drag handle, then top layout, then bottom sheet, then
        // info card.
        binding.infoCard.elevation = 36f
        binding.topLayout.elevation = 80f
        binding.dragHandle.elevation = 100f
        binding.bottomSheet.elevation = 70f
    }

    override fun onPlaybackResumed() {
        // Resume and pause send the same callback. The listener reads the new state itself.
        playbackListener?.onPlaybackStateChanged()
    }

    override fun onPlaybackPaused() {
        playbackListener?.onPlaybackStateChanged()
    }

    override fun lockClick() {
        // A non-null savedRequested means the screen is already locked. Keeping the first saved
        // value preserves the orientation from before the lock.
        if (savedRequested != null) return
        // Save the current orientation and lock the screen to it
        savedRequested = activity?.requestedOrientation
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        context?.let {
            AnalyticsManager.showToast(it, resources.getString(R.string.txt_top_100))
        }
        isLock = true
    }

    /**
     * Leftover milliseconds are dropped, so 90_500 becomes 90.
     */
    private fun millisToSeconds(millis: Long): Int = (millis / 1000L).toInt()
    private var savedRequested: Int ?= null
    override fun onABRepeatStateChanged(isRepeating: Boolean, startMs: Long, endMs: Long) {
        LOG.logger.info("onABRepeatStateChanged. startMs: $startMs, endMs: $endMs , isRepeating : $isRepeating")
    }

    /**
     * Builds the view status of the current content and reports it to analytics.
     */
    override fun onAnalyticsEvent(positionSec: Int, viewSec: Int) {
        LOG.logger.info("onAnalyticsEvent positionSec: $positionSec, viewSec: $viewSec")

        // All player-specific data is gathered here before calling the shared function.
        val playerModel = mainPlayer
        var viewMode = playerModel.analyticsViewMode
        val contentId: String
        val duration: Int
        val currentPos: Int

        when (currentContentType) {
            ContentType2.LIVE -> {
                // A null channel id becomes the text "null" here, not an empty string.
                contentId = onAir?.info?.channelId.toString()
                // A live preview is reported as PREVIEW, whatever view mode the player reports.
                if (onAir?.info?.onAirPreviewYn == "Y") {
                    viewMode = ViewMode.PREVIEW
                }
                // Live content has no fixed length, so its duration and position are reported as
                // 0.
                duration = 0;
                currentPos = 0
            }

            ContentType2.VOD -> {
                contentId = vodInfo?.ad25?.cmData?.clipId ?: ""
                duration = millisToSeconds(playerModel.getCurrentPlayer().duration)
                currentPos = millisToSeconds(playerModel.seekbarPosition)
            }

            ContentType2.CLIP -> {
                contentId = clipInfo?.ad25?.cmData?.clipId ?: ""
                duration = millisToSeconds(playerModel.getCurrentPlayer().duration)
                currentPos = millisToSeconds(playerModel.seekbarPosition)
            }

            ContentType2.UCC -> {
                // UCC content is identified by its media id. VOD and clip content use the clip id.
                contentId = clipInfo?.info?.mediaId ?: ""
                duration = millisToSeconds(playerModel.getCurrentPlayer().duration)
                currentPos = millisToSeconds(playerModel.seekbarPosition)
            }

            else -> {
                contentId = ""
                duration = 0
                currentPos = 0
            }
        }

        val viewQuality = qualityAnalytics
        val viewStatusModel = ViewStatusModel(
            viewMode = viewMode,
            viewQuality = viewQuality,
            duration = duration,
            currentPos = currentPos,
            viewSec = viewSec,
            activityType = false
        )
        AnalyticsManager.contentPlayStatus(contentId, viewStatusModel)

    }

    fun adjustHeightAfterRatio(ratio: Float) {
        val parentWidth = binding.playerContainer.width
        // Before the first layout pass the width is 0, so the height is not changed.
        if (parentWidth <= 0) return

        // The height is the width divided by the ratio. For example, a width of 1080 with a ratio
        // of 16/9 gives 607. The ratio must be above zero, because zero turns into a height of
        // Int.MAX_VALUE.
        val newHeight = (parentWidth / ratio).toInt()
        val params = binding.playerContainer.layoutParams
        params.height = newHeight
        binding.playerContainer.layoutParams = params
    }

    fun disableHideController() {
        LOG.logger.info("disableHideController")
    }

    private var playbackListener: OnPlaybackStateChangedListener? = null
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // The host must implement OnPlaybackStateChangedListener, or attaching fails with
        // RuntimeException.
        if (context is OnPlaybackStateChangedListener) {
            playbackListener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnPlaybackStateChangedListener"
            )
        }
    }


}
