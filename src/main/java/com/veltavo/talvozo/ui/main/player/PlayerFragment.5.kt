package com.veltavo.talvozo.ui.main.player

import app.analytics.AnalyticsManager
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kr.co.raltalin.eventanalytics.model.ContentType
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewQuality
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import kr.co.raltalin.eventanalytics.model.VodType
import app.golf.player.AdTagInfo
import app.golf.player.FetchAdVast
import app.golf.player.GolfPlayerView
import app.golf.player.ContentType2 as PlayerContentType
import app.golf.player.SendAdTrackingLog

@UnstableApi
@AndroidEntryPoint
class PlayerFragment : Fragment(), PlayerEventListener, IPipControllerListener {

    private lateinit var mainPlayer: GolfPlayerView
    private var multiViewPlayer: GolfPlayerView? = null
    private var _binding: FragmentPlayerBinding? = null
    internal var isMultiViewVisible = false
    internal var onAir: LiveModel? = null
    internal var qualityAnalytics = ViewQuality.FHD
    internal var quality = Quality.SD

    internal var adTagList: List<AdTagInfo> = emptyList()
    internal var isPlayingAdSequence = false
    private var isContinuousPlay = false
    private var multiMainUrl: String? = null

    /**
     * Only the head of the list is fetched, and this function never removes it, so calling it
     * again with an unchanged list fetches the same ad. The result arrives asynchronously through
     * FetchAdVast with this fragment passed in.
     */
    fun playNextAdFromList(contentType: PlayerContentType) {
        LOG.info("playNextAdFromList: START - adTagList size = ${adTagList.size}")
        // An empty list ends the sequence. isPlayingAdSequence is cleared before the main video
        // starts.
        if (adTagList.isEmpty()) {
            LOG.info("playNextAdFromList: No more ads, playing main video")
            isPlayingAdSequence = false
            playMainVideo()
            return
        }
        val adTagInfo = adTagList[0]
        LOG.info("playNextAdFromList: Fetching ad at index 0: type=${adTagInfo.adType}, url=${adTagInfo.adUrl}")
        lifecycleScope.launch { FetchAdVast(adTagInfo,contentType,this@PlayerFragment) }
    }

    private fun removeMultiViewPlayer() {
        multiViewPlayer?.let {
            LOG.info("removeMultiViewPlayer: Removing multi-view player")
            // The player is released before it is detached from the container.
            it.release2()
            mainPlayer.multiView.removeView(it)
            multiViewPlayer = null
        }
        // Cleared even when no multi-view player existed, so calling this repeatedly is harmless.
        isMultiViewVisible = false
    }
    private fun resetPipControllerHideTimer() {
        LOG.info("PlayerFragment: Resetting PIP controller hide timer")
        startPipControllerHideTimer()
    }
    private fun returnToMainScreen() {
        LOG.info("PlayerFragment: returnToMainScreen() called")
        
        try {
            val motionLayout = _binding?.motionLayout
            // CRITICAL: Reset radius to 0 IMMEDIATELY before transition
            val cardView = motionLayout?.findViewById<CardView>(R.id.playerContainer)
            if (cardView != null) {
                cardView.radius = 0f
                cardView.invalidate()
                LOG.info("PlayerFragment: Set playerContainer CardView radius to 0")
            }
            
            // CRITICAL: Force GolfPlayerView radius to 0 (it might have been reset by layout)
            if (::mainPlayer.isInitialized) {
                // Only the first CardView child with a nonzero radius is corrected; the loop stops
                // there.
                for (i in 0 until mainPlayer.childCount) {
                    val child = mainPlayer.getChildAt(i)
                    if (child is CardView && child.radius != 0f) {
                        LOG.error("PlayerFragment: GolfPlayerView radius was reset, forcing to 0 again")
                        child.radius = 0f
                        child.invalidate()
                        child.requestLayout()
                        break
                    }
                }
            }
            
            LOG.info("PlayerFragment: Currently in mini player mode, transitioning to full screen")
            
            // Transition to full screen
            motionLayout?.transitionToStart()
            
            // Hide PIP controller
            exitMiniPlayerMode()
            hidePipController()
            
            LOG.info("PlayerFragment: Transitioned to full screen successfully")
            
        } catch (e: Exception) {
            LOG.error("PlayerFragment: Error returning to main screen: ${e.message}", e)
        }

        // This sits outside the try, so PIP mode is turned off even when the transition above
        // throws.
        mainPlayer.setPipMode(false)
    }

    private fun sendAdTrackingLog(
        adModel: SbsAdVastModel,
        eventType: String, // e.g., "start", "impression", etc.
        isLiveContent: Boolean
    ) {
        // Only live content is tracked. For other content this returns without setting any sent
        // flag.
        if (!isLiveContent) return

        // Map each eventType to check & get corresponding URL
        val (hasSent, url) = when (eventType) {
            "impression" -> adModel.hasImpressionSent to (adModel.trackingEventImpressionUrl?.takeIf { it.isNotEmpty() } ?: adModel.impression?.takeIf { it.isNotEmpty() })
            "start" -> adModel.hasStartSent to adModel.trackingEventStartUrl?.takeIf { it.isNotEmpty() }
            "firstQuartile" -> adModel.hasFirstQuartileSent to adModel.trackingEventFirstQuartileUrl?.takeIf { it.isNotEmpty() }

            "midpoint" -> adModel.hasMidPointSent to adModel.trackingEventMidPointUrl?.takeIf { it.isNotEmpty() }
            "thirdQuartile" -> adModel.hasThirdQuartileSent to adModel.trackingEventThirdQuartileUrl?.takeIf { it.isNotEmpty() }
            "complete" -> adModel.hasEndSent to adModel.trackingEventCompleteUrl?.takeIf { it.isNotEmpty() }
            "skip" -> adModel.hasSkipSent to adModel.trackingEventSkipUrl?.takeIf { it.isNotEmpty() }
            "click" -> adModel.hasSkipSent to adModel.clickTracking?.takeIf { it.isNotEmpty() }
            else -> {
                // Unknown event types change no flags and send nothing.
                LOG.error("Unknown ad tracking event type: $eventType")
                return
            }
        }

        // Each event is sent at most once per ad model, guarded by its flag.
        if (hasSent) return

        // Set state flag
        when (eventType) {
            "impression" -> adModel.hasImpressionSent = true
            "start" -> adModel.hasStartSent = true
            "firstQuartile" -> adModel.hasFirstQuartileSent = true
            "midpoint" -> adModel.hasMidPointSent = true
            "thirdQuartile" -> adModel.hasThirdQuartileSent = true
            "complete" -> adModel.hasEndSent = true
            "skip" -> adModel.hasSkipSent = true
        }

        // The flag is already set, so an event with no URL counts as sent and is not retried
        // later.
        if (url.isNullOrEmpty()) {
            LOG.info("Ad tracking URL is null or empty for event: $eventType")
            return
        }

        // Launch async tracking log
        lifecycleScope.launch {
            SendAdTrackingLog(eventType, url)
        }
    }
    private fun setMiniPlayerButtonsSize(enabled: Boolean) {
        _binding?.apply {
            val gotoScreenButton = ivMiniGotoScreen
            val closeButton = ivMiniClose
            val playPauseButton = ivMiniPlayPause

            // A scale of 0 hides the buttons but keeps their measured size, so width and height in
            // the logs stay unchanged. Clickable and focusable are switched off too, so the hidden
            // buttons take no taps or focus.
            if (enabled) {
                // Restore scale to 1.0 (full size)
                playPauseButton?.apply {
                    scaleX = 1f
                    scaleY = 1f
                    isClickable = true
                    isFocusable = true
                    LOG.info("PlayerFragment: ivMiniPlayPause scale restored to 1.0")
                }

                closeButton?.apply {
                    scaleX = 1f
                    scaleY = 1f
                    isClickable = true
                    isFocusable = true
                    LOG.info("PlayerFragment: ivMiniClose scale restored to 1.0")
                }

                gotoScreenButton?.apply {
                    scaleX = 1f
                    scaleY = 1f
                    isClickable = true
                    isFocusable = true
                    LOG.info("PlayerFragment: ivMiniGotoScreen scale restored to 1.0")
                }
            } else {
                // Set scale to 0
                playPauseButton?.apply {
                    scaleX = 0f
                    scaleY = 0f
                    isClickable = false
                    isFocusable = false
                    LOG.info("PlayerFragment: ivMiniPlayPause scale set to 0 - width=${width}, height=${height}")
                }

                closeButton?.apply {
                    scaleX = 0f
                    scaleY = 0f
                    isClickable = false
                    isFocusable = false
                    LOG.info("PlayerFragment: ivMiniClose scale set to 0 - width=${width}, height=${height}")
                }

                gotoScreenButton?.apply {
                    scaleX = 0f
                    scaleY = 0f
                    isClickable = false
                    isFocusable = false
                    LOG.info("PlayerFragment: ivMiniGotoScreen scale set to 0 - width=${width}, height=${height}")
                }
            }
        }
    }
    private fun setQualityByContentType(contentType: PlayerContentType) {
        // Content types not listed here get null and fall through to the defaults below.
        val qualityValue: String? = when (contentType) {
            PlayerContentType.LIVE -> {
                sharedViewModel.config?.player?.defaultQuality?.live
            }
            PlayerContentType.VOD -> {
                sharedViewModel.config?.player?.defaultQuality?.vod
            }
            PlayerContentType.CLIP -> {
                sharedViewModel.config?.player?.defaultQuality?.clip
            }
            PlayerContentType.UCC -> {
                sharedViewModel.config?.player?.defaultQuality?.ucc
            }
            else -> null
        }

        // Set quality based on qualityValue from config
        quality = when {
            // Missing, empty or unrecognised config values resolve to SD for LIVE, HD for VOD,
            // CLIP and UCC, and SD otherwise. For example, a live value of "07" gives FHD, while
            // an empty vod value gives HD.
            qualityValue.isNullOrEmpty() -> {
                // If value is null or empty, assign defaults based on contentType
                when (contentType) {
                    PlayerContentType.LIVE -> Quality.SD
                    PlayerContentType.VOD, PlayerContentType.CLIP, PlayerContentType.UCC -> Quality.HD
                    else -> Quality.SD
                }
            }
            qualityValue == "02" -> {
                Quality.SD
            }
            qualityValue == "05" -> {
                Quality.HD
            }
            qualityValue == "07" -> {
                Quality.FHD
            }
            qualityValue == "00" -> {
                Quality.AUTO
            }
            else -> {
                // If value doesn't match any condition, apply defaults based on contentType
                when (contentType) {
                    PlayerContentType.LIVE -> Quality.SD
                    PlayerContentType.VOD, PlayerContentType.CLIP, PlayerContentType.UCC -> Quality.HD
                    else -> Quality.SD
                }

            }
        }
    }

    companion object {

        private fun startPipPlayback(player: ExoPlayer) {
            try {
                // playWhenReady is set as well as calling play(), so playback resumes once the
                // player becomes ready.
                player.playWhenReady = true
                player.play()
                LOG.info("PlayerFragment: pipPlayAction - play() method called on UI thread")
                // The state is logged 500 ms later on the main looper, after play() has had time
                // to take effect.
                Handler(Looper.getMainLooper()).postDelayed({ logPipPlaybackState(player) }, 500)
            } catch (e: Exception) {
                LOG.error("PlayerFragment: Error in UI thread during play: ${e.message}", e)
            }
        }

        private fun logPipPlaybackState(player: ExoPlayer) {
            LOG.info("PlayerFragment: pipPlayAction - AFTER (500ms delay) - isPlaying: ${player.isPlaying}")
            LOG.info("PlayerFragment: pipPlayAction - AFTER (500ms delay) - playWhenReady: ${player.playWhenReady}")
            LOG.info("PlayerFragment: pipPlayAction - AFTER (500ms delay) - playbackState: ${player.playbackState}")
        }

        /**
         * The url is not used; only the flag is set.
         */
        private fun markContinuousPlay(fragment: PlayerFragment, url: String) {
            fragment.isContinuousPlay = true
        }

        private fun setupMainVideo(fragment: PlayerFragment) {
            // A missing media URL becomes an empty string, and a missing preview flag defaults to
            // "Y".
            val url = fragment.onAir?.source?.mediaSource?.mediaUrl ?: ""
            val isLive = fragment.onAir?.info?.onAirPreviewYn ?: "Y"
            fragment.mainPlayer.setMediaUrl(0, url, isLive)
            fragment.multiMainUrl = fragment.onAir?.source?.mediaSource?.mediaUrl ?: ""

            // The main controller is re-laid out 300 ms after the URL is set rather than
            // immediately.
            Handler(Looper.getMainLooper()).postDelayed({ finishLiveModeSetup(fragment) }, 300)
        }

        private fun finishLiveModeSetup(fragment: PlayerFragment) {
            val mainController = fragment.mainPlayer.controller.mainController
            mainController?.let {
                it.requestLayout()
                it.invalidate()
            }
            LOG.info("PlayerFragment: playMainVideo - LIVE mode setup completed")
        }

        private fun sendLiveAnalytics(fragment: PlayerFragment, liveType: Ref.ObjectRef<*>) {
            // toString() on a null chain yields the text "null", so missing fields are reported as
            // "null" rather than empty.
            val cmPgmId = fragment.onAir?.ad25?.cmData?.programId.toString()
            val aplusPgmName = fragment.onAir?.info?.program?.programTitle.toString()
            val aplusSectionName = fragment.onAir?.info?.section.toString()
            val aplusChannelId = fragment.onAir?.info?.channelId.toString()
            val guestId = fragment.onAir?.info?.program?.corporator.toString()
            // corpNo is taken from the same channelId as aplusChannelId.
            val corpNo = fragment.onAir?.info?.channelId.toString()
            val assetModel = fragment.onAir?.info?.title.toString()
            val cmCntsType = ContentType.LIVE
            var productCode: String? = null
            fragment.onAir?.let {
                productCode = it.info?.productCode?.toString()
            }
            // Live content has no content number or id, so 0 and an empty string are sent.
            val cmCntsNo = 0
            val cmCntsId = ""
            val cmStreamType = ViewMode.TIMEMACHINE
            // liveType.element must hold a ViewScreenMode; any other value throws
            // ClassCastException here.
            val cmViewMode = liveType.element as ViewScreenMode
            val cmQualitySelect =  fragment.qualityAnalytics
            val cmVodType =VodType.CHARGE
            AnalyticsManager.logContentPlay(
                cmPgmId,
                aplusPgmName,
                aplusSectionName,
                aplusChannelId,
                guestId,
                corpNo,
                assetModel,
                cmCntsType,
                cmCntsNo,
                cmCntsId,
                productCode,
                cmStreamType,
                cmViewMode,
                cmQualitySelect,
                cmVodType,
            )
        }

        // Companion object functions to access private members
        fun onContinuousPlayEnded(fragment: PlayerFragment, url: String) {
            markContinuousPlay(fragment, url)
        }

        fun toggleMultiView(fragment: PlayerFragment) {
            onToggleMultiViewPlayer(fragment)
        }

        fun handleBundleClick(fragment: PlayerFragment, view: View) {
            handleBundleItemClick(fragment, view)
        }
    }
}
