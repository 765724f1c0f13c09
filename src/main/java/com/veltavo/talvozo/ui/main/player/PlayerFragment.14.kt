package com.veltavo.talvozo.ui.main.player

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import com.warkiz.tickseekbar.SeekParams
import common.AppUpdateUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import app.golf.player.AdTagInfo
import app.golf.player.ContentType2 as ContentType
import player.MainPlayer

/**
 * Hosts the main player and receives its playback, ad and PiP controller callbacks.
 */
@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(),
    PlayerEventListener, IPipControllerListener {

    lateinit var viewModel: PlayerViewModel
    private lateinit var mainPlayer: MainPlayer
    private var currentContentType: ContentType? = ContentType.NONE
    /**
     * Ordered queue of pending ads. Index 0 is the ad currently playing while isPlayingAdSequence
     * is true.
     */
    private var adTagList: MutableList<AdTagInfo> = mutableListOf()

    var vodInfo: VodModel? = null
    var clipInfo: VodModel? = null
    var onAir:LiveModel? = null
    var vastInfo:SbsAdVastModel? = null
    private var _binding: FragmentPlayerBinding? = null
    /**
     * Shown code only clears this flag. While it is true, each finished ad is consumed from the
     * front of adTagList.
     */
    private var isPlayingAdSequence = false

    override fun openWebLink(url: String, isAdClick: Boolean) {
        // Click tracking needs both an ad click and vastInfo. The browser opens in every case.
        if (isAdClick) {
            vastInfo?.let {
                sendAdTrackingLog(it, "click", true)
            }
        }
        AppUpdateUtils.openBrowser(this, url)
    }

    override fun pipClick() {
        // Posted to the main looper, so returnToMainScreen runs on the UI thread about half a
        // second after the click rather than inside it.
        Handler(Looper.getMainLooper()).postDelayed({
            returnToMainScreen()
        }, 500L)
    }

    fun pipPauseAction(): Boolean {
        // Returns false without touching any state when the player was never created.
        if (!::mainPlayer.isInitialized) {
            LOG.error("PlayerFragment: pipPauseAction - mainPlayer not initialized")
            return false
        }
        return try {
            val currentPlayer = mainPlayer.getCurrentPlayer()
            LOG.info("PlayerFragment: pipPauseAction - GolfPlayerView: true")
            LOG.info("PlayerFragment: pipPauseAction - ExoPlayer: ${currentPlayer != null}")
            LOG.info("PlayerFragment: pipPauseAction - ExoPlayer instance: " + currentPlayer.javaClass.simpleName)
            LOG.info("PlayerFragment: pipPauseAction - BEFORE - isPlaying: ${currentPlayer.isPlaying}")
            LOG.info("PlayerFragment: pipPauseAction - BEFORE - playWhenReady: ${currentPlayer.playWhenReady}")
            LOG.info("PlayerFragment: pipPauseAction - BEFORE - playbackState: ${currentPlayer.playbackState}")
            LOG.info("PlayerFragment: pipPauseAction - BEFORE - currentPosition: ${currentPlayer.currentPosition}")
            LOG.info("PlayerFragment: pipPauseAction - BEFORE - duration: ${currentPlayer.duration}")
            // runOnUiThread runs at once on the UI thread and otherwise queues the call. The view
            // model can therefore report paused before the pause takes effect. requireActivity
            // throws when detached, which the catch turns into false.
            requireActivity().runOnUiThread {
                currentPlayer.pause()
            }
            viewModel.setPlayingStatus(false)
            LOG.info("PlayerFragment: pipPauseAction - ViewModel updated to playing=false")
            LOG.info("=== PlayerFragment: pipPauseAction SUCCESS ===")
            true
        } catch (e: Exception) {
            LOG.error("PlayerFragment: Error in pipPauseAction: ${e.message}", e)
            LOG.info("=== PlayerFragment: pipPauseAction FAILED ===")
            false
        }
    }

    fun pipPlayAction(): Boolean {
        LOG.info("=== PlayerFragment: pipPlayAction START ===")
        if (!::mainPlayer.isInitialized) {
            LOG.error("PlayerFragment: pipPlayAction - mainPlayer not initialized")
            return false
        }
        return try {
            val currentPlayer = mainPlayer.getCurrentPlayer()
            LOG.info("PlayerFragment: pipPlayAction - GolfPlayerView: true")
            LOG.info("PlayerFragment: pipPlayAction - ExoPlayer: ${currentPlayer != null}")
            LOG.info("PlayerFragment: pipPlayAction - ExoPlayer instance: " + currentPlayer.javaClass.simpleName)
            LOG.info("PlayerFragment: pipPlayAction - BEFORE - isPlaying: ${currentPlayer.isPlaying}")
            LOG.info("PlayerFragment: pipPlayAction - BEFORE - playWhenReady: ${currentPlayer.playWhenReady}")
            LOG.info("PlayerFragment: pipPlayAction - BEFORE - playbackState: ${currentPlayer.playbackState}")
            LOG.info("PlayerFragment: pipPlayAction - BEFORE - currentPosition: ${currentPlayer.currentPosition}")
            LOG.info("PlayerFragment: pipPlayAction - BEFORE - duration: ${currentPlayer.duration}")
            // As in pipPauseAction, playing=true may be recorded before play() actually runs.
            requireActivity().runOnUiThread {
                currentPlayer.play()
            }
            viewModel.setPlayingStatus(true)
            LOG.info("PlayerFragment: pipPlayAction - ViewModel updated to playing=true")
            LOG.info("=== PlayerFragment: pipPlayAction SUCCESS ===")
            true
        } catch (e: Exception) {
            LOG.error("PlayerFragment: Error in pipPlayAction: ${e.message}", e)
            LOG.info("=== PlayerFragment: pipPlayAction FAILED ===")
            false
        }
    }

    fun pipStopAndReleasePlayer(): Boolean {
        if (!::mainPlayer.isInitialized) {
            LOG.info("PlayerFragment: pipStopAndReleasePlayer - mainPlayer not initialized")
            return false
        }
        return try {
            val currentPlayer = mainPlayer.getCurrentPlayer()
            LOG.info("PlayerFragment: pipStopAndReleasePlayer - stopping player")
            // After stop and clearMediaItems the player holds no media, so resuming needs the
            // media set again.
            currentPlayer.playWhenReady = false
            currentPlayer.pause()
            currentPlayer.stop()
            currentPlayer.clearMediaItems()
            LOG.info("PlayerFragment: pipStopAndReleasePlayer - player stopped successfully")
            viewModel.setPlayingStatus(false)
            true
        } catch (e: Exception) {
            LOG.error("PlayerFragment: Error in pipStopAndReleasePlayer: ${e.message}", e)
            false
        }
    }

    override fun playEnd(mode1: Int, adEnd: Boolean, skip: Boolean) {
        LOG.info(">> PlayerFragment playAdEnd adEnd : $adEnd, skip: $skip")
        if (!adEnd){ // 본편 시작 시 AD overlay 숨김
            binding.vpaidAdContainer.visibility = View.GONE
            binding.vpaidAdContainer.alpha = 0f
        }
        when(currentContentType){
            ContentType.LIVE -> {
                if (adEnd) {
                    // 광고가 완료/스킵되었는지 추적
                    vastInfo?.let {
                        if (skip) {
                            sendAdTrackingLog(it, "skip", true)
                        } else {
                            sendAdTrackingLog(it, "complete", true)
                        }
                    }

                    if (isPlayingAdSequence && adTagList.isNotEmpty()) {
                        // Remove the completed/skipped ad from the list
                        LOG.info("playEnd: Removing completed ad and playing next")
                        // The head of adTagList is the ad that just ended. Dropping it makes the
                        // next pending ad the new head, which playNextAdFromList plays.
                        adTagList.removeAt(0)

                        if (adTagList.isNotEmpty()) {
                            // More ads remaining - play next ad with same constraints
                            LOG.info("playEnd: More ads remaining (${adTagList.size}), playing next ad")
                            playNextAdFromList(currentContentType!!)
                        } else {
                            // Ad list is now empty - transition to main video
                            LOG.info("playEnd: All ads completed, transitioning to main video")
                            // The sequence flag is cleared before main playback. A later ad end
                            // then takes the plain transition path even if the list is refilled.
                            isPlayingAdSequence = false
                            mainPlayer.finishAdPlayback()
                            playMainVideo()
                        }
                    } else {
                        // Not playing ad sequence or list is empty - transition to main video
                        LOG.info("playEnd: Not in ad sequence or list empty, transitioning to main video")
                        isPlayingAdSequence = false
                        mainPlayer.finishAdPlayback()
                        playMainVideo()
                    }
                }
            }
            ContentType.NONE -> TODO()
            null -> TODO()
            else -> {
                // VOD/CLIP 콘텐츠
                if (adEnd) {
                    // 광고가 완료/스킵되었는지 추적
                    vastInfo?.let {
                        if (skip) {
                            sendAdTrackingLog(it, "skip", true)
                        } else {
                            sendAdTrackingLog(it, "complete", true)
                        }
                    }

                    if (isPlayingAdSequence && adTagList.isNotEmpty()) {
                        // Remove the completed/skipped ad from the list
                        LOG.info("playEnd: Removing completed ad and playing next")
                        adTagList.removeAt(0)

                        if (adTagList.isNotEmpty()) {
                            // More ads remaining - play next ad with same constraints
                            LOG.info("playEnd: More ads remaining (${adTagList.size}), playing next ad")
                            playNextAdFromList(currentContentType!!)
                        } else {
                            // Ad list is now empty - transition to main video
                            LOG.info("playEnd: All ads completed, transitioning to main video")
                            isPlayingAdSequence = false
                            mainPlayer.finishAdPlayback()
                            playMainVideo()
                        }
                    } else {
                        // Not playing ad sequence or list is empty - transition to main video
                        LOG.info("playEnd: Not in ad sequence or list empty, transitioning to main video")
                        isPlayingAdSequence = false
                        mainPlayer.finishAdPlayback()
                        playMainVideo()
                    }
                } else {
                    // 미리보기 처리
                    val isPreview = vodInfo?.info?.previewYn.equals("Y", ignoreCase = false) ||
                                    clipInfo?.info?.previewYn.equals("Y", ignoreCase = false)
                    // A null info or previewYn counts as not a preview. Matching is
                    // case-sensitive, so only an exact "Y" shows the preview list.
                    if (isPreview) {
                        LOG.info("PlayerFragment playEnd - preview mode")
                        binding.previewList.root.visibility = View.VISIBLE
                    } else {
                        // A missing id falls back to "", so contentPlayComplete is still sent with
                        // an empty id.
                        val contentId = when(currentContentType){
                            ContentType.VOD -> vodInfo?.ad25?.cmData?.clipId ?: ""
                            ContentType.CLIP -> clipInfo?.ad25?.cmData?.clipId ?: ""
                            ContentType.LIVE, ContentType.NONE, null -> ""
                            else -> clipInfo?.info?.mediaId ?: ""
                        }

                        LOG.info("AnalyticsManager contentPlayComplete")
                        Analytics.contentPlayComplete(contentId)

                        if (currentContentType == ContentType.CLIP) {
                            val handleClipNextScript = "window.handleClipNext();"
                            // The script runs only when webView is non-null, and its result is
                            // ignored.
                            webView?.evaluateJavascript(handleClipNextScript) { result ->
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Plays the main video based on the current content type (LIVE, VOD, or CLIP).
     * Handles all main video playback logic after ads have finished.
     */
    fun playMainVideo() {
        LOG.info(">> playMainVideo mode : $currentContentType")
        
        // Handle null binding
        if (_binding == null) {
            // Returns silently once the view is gone, since every step below touches the binding.
            return
        }
        
        // Null safety check - return early if currentContentType is null
        if (currentContentType == null) {
            LOG.error("playMainVideo: currentContentType is null, cannot play video")
            return
        }
        
        // Initialize player if it hasn't been initialized yet
        if (!::mainPlayer.isInitialized) {
            LOG.info("playMainVideo: mainPlayer not initialized, initializing now")
            // Creates the player on demand so the mainPlayer calls below do not throw
            // UninitializedPropertyAccessException.
            initPlayer(null, false, currentContentType!!)
        }
        
        binding.vpaidAdContainer.visibility = View.GONE
        binding.vpaidAdContainer.alpha = 0f
        
        // The sub toolbar is only hidden here. Portrait leaves its visibility unchanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _binding?.playerSubToolBar?.visibility = View.GONE
            LOG.info("playMainVideo: Landscape - playerSubToolBar hidden")
        }
        
        when (currentContentType) {
            ContentType.LIVE -> {
                LOG.info("PlayerFragment: playMainVideo - LIVE mode")
                mainPlayer.setMode(3)
                // Playback starts 100 ms later on the main looper. setMode and the title line
                // below run before it.
                Handler(Looper.getMainLooper()).postDelayed({
                    mainPlayer.startPlayback(isAd = false)
                }, 100)
                mainPlayer.getController().setLiveTitle(onAir?.info?.title ?: "")

                var viewMode = ViewScreenMode.PORTRAIT
                // Any orientation other than portrait, including undefined, is reported as
                // landscape.
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                    viewMode = ViewScreenMode.PORTRAIT
                } else{
                    viewMode = ViewScreenMode.LANDSCAPE
                }

                val previewMode = if (onAir?.info?.onAirPreviewYn == "Y") ViewMode.NORMAL else ViewMode.NORMAL

                // A missing channelId is passed as "".
                checkAndSendContentPlay(onAir?.info?.channelId ?: "") {
                    Analytics.contentStart(onAir?.info?.channelId ?: "", viewMode, ViewMode.NORMAL)
                }
            }
            ContentType.VOD -> {
                LOG.info("PlayerFragment: playMainVideo - VOD mode")
                // VOD and clip start in a coroutine tied to the fragment lifecycle. This method
                // returns before playback begins, and the work is cancelled if the fragment is
                // destroyed.
                lifecycleScope.launch {
                    playVodMainVideo()
                }
            }
            ContentType.NONE -> {
                LOG.error("PlayerFragment: playMainVideo - Invalid content type NONE")
                return
            }
            null -> {
                LOG.error("PlayerFragment: playMainVideo - Content type is null")
                return
            }
            else -> {
                LOG.info("PlayerFragment: playMainVideo - CLIP mode")
                lifecycleScope.launch {
                    playClipMainVideo()
                }
            }
        }
    }

    override fun playerCondition(restPlayTime: Int) {
        if (currentContentType == ContentType.LIVE) {
            val duration = onAir?.source?.duration
            // Acts only for LIVE, and only when restPlayTime exactly equals the source duration. A
            // null duration never matches.
            if (duration != null && restPlayTime == duration) {
                if (mainPlayer.getCurrentPlayer().isPlaying) {
                    mainPlayer.getCurrentPlayer().stop()
                }
                // Leaves PiP before showing the replay overlay.
                if (isPipMode()) {
                    returnToMainScreen()
                }
                binding.replay.root.visibility = View.VISIBLE
            }
        }
    }

    override fun playerState(pos: Int, totalDuration: Int) {
        LOG.info("playerState pos : $pos totalDuration : $totalDuration")
        // Ad event tracking
        vastInfo?.let {
            // Impression and start are flagged only when pos is 0, so they go out on the first
            // tick and on any later tick that reports 0 again.
            sendAdTrackingLog(it, "impression", pos == 0)
            sendAdTrackingLog(it, "start", pos == 0)
            // Integer division with exact equality fires each quartile on one tick only. For
            // totalDuration 30 the marks are 7, 15 and 22, since 30 * 3 / 4 multiplies first (90 /
            // 4 = 22). A pos that skips a mark never sends it.
            sendAdTrackingLog(it, "firstQuartile", pos == totalDuration / 4)
            sendAdTrackingLog(it, "midpoint", pos == totalDuration / 2)
            sendAdTrackingLog(it, "thirdQuartile", pos == totalDuration * 3 / 4)
        }
    }

    fun prepareForOsPipEntry() {
        if (!::mainPlayer.isInitialized) {
            return
        }
        // Does nothing until the player exists. The controller is hidden before the player
        // switches to PiP and re-lays itself out.
        hidePipController()
        mainPlayer.setPipMode(true)
        mainPlayer.refreshLayout("prepareForOsPipEntry")
    }

    override fun progressTickSeekBarChanged(params: SeekParams) {
        TODO("Not yet implemented")
    }

    override fun repeatClick() {}
}
