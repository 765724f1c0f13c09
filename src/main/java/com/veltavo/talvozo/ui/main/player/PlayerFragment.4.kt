package com.veltavo.talvozo.ui.main.player

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.lifecycle.lifecycleScope
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.OnPlaybackStateChangedListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kr.co.raltalin.eventanalytics.model.ViewQuality
import app.golf.player.ContentData
import app.golf.player.ContentType2
import app.golf.player.GolfPlayerView
import app.golf.player.PlayerOrientationListener
import app.analytics.UrlRouter

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {

    private var _binding: FragmentPlayerBinding? = null

    var isChangeQuality = false

    var isMultiViewVisible = false

    lateinit var mainPlayer: GolfPlayerView

    var multiViewAnimator: ViewPropertyAnimator? = null

    private var orientationEventListener: OrientationEventListener? = null

    private var playbackListener: OnPlaybackStateChangedListener? = null

    lateinit var viewModel: PlayerViewModel

    var qualityAnalytics = ViewQuality.FHD
    var quality: Quality = Quality.SD
    var currentContentType: ContentType2 = ContentType2.NONE

    private fun handleContentData(contentData: ContentData?, quality: Quality) {
        LOG.info(">> handleContentData()")
        LOG.info("++ contentData: $contentData")
        LOG.info("++ isChangeQuality: $isChangeQuality")

        // Null data, type NONE or an empty contentId leave currentContentType and qualityAnalytics
        // unchanged.
        if (contentData == null) return
        if (contentData.type == ContentType2.NONE) return
        if (contentData.contentId.isEmpty()) return

        // 콘텐츠 타입 저장
        currentContentType = contentData.type
        
        // 퀄リティ 설정
        qualityAnalytics = when (quality) {
            Quality.AUTO -> ViewQuality.FHD
            Quality.FHD -> ViewQuality.FHD
            Quality.HD -> ViewQuality.HD
            Quality.SD -> ViewQuality.SD
        }

        // 콘텐츠 타입별로 로더 사용
        when (contentData.type) {
            ContentType2.LIVE -> {
                // LIVE 콘텐츠 처리
                val url = contentData.extra
                loadWebViewWithProgress(url, ContentType2.LIVE)
                // Only LIVE registers this fragment with the main player view.
                mainPlayerView?.setPlayerFragment(this)
                // The loaders run on the fragment's lifecycleScope, so they are cancelled when the
                // fragment is destroyed.
                lifecycleScope.launch {
                    loadLiveContent(contentData, quality)
                }
            }
            ContentType2.VOD -> {
                // VOD 콘텐츠 처리
                val url = contentData.extra
                loadWebViewWithProgress(url, ContentType2.VOD)
                lifecycleScope.launch {
                    loadVodContent(contentData, quality)
                }
            }
            ContentType2.CLIP, ContentType2.SMART_CLIP -> {
                // CLIP 콘텐츠 처리
                val url = contentData.extra
                loadWebViewWithProgress(url, contentData.type)
                lifecycleScope.launch {
                    loadClipContent(contentData, quality)
                }
            }
            else -> {
                // 기타 콘텐츠 타입은 처리하지 않음
            }
        }
    }

    private fun hideMultiViewPlayer() {
        // Not attached: skip the animation and remove the multi-view player directly.
        if (!isAdded || context == null) {
            LOG.info("hideMultiViewPlayer: Fragment is not available, skipping")
            removeMultiViewPlayer()
            return
        }
        if (binding != null) {
            mainPlayer.controller.setMultiViewIcon(2131230873)
            mainPlayer.controller.setMultiViewTextColor(resources.getColor(2131100481))
            // Cancelling the previous fade first keeps an older animation from finishing over this
            // one.
            multiViewAnimator?.cancel()
            // The end action runs after the 300 ms fade, when the fragment may already be
            // detached; it re-checks isAdded and view before touching any views.
            multiViewAnimator = mainPlayer.multiView.animate().alpha(0.0f).setDuration(300L).withEndAction {
                if (isAdded && view != null) {
                    try {
                        mainPlayer.multiView.visibility = View.INVISIBLE
                        mainPlayer.binding.multiViewOverlay.visibility = View.INVISIBLE
                        mainPlayer.binding.multiViewBackground.visibility = View.INVISIBLE
                        mainPlayer.binding.multiViewFrame.visibility = View.INVISIBLE

                        // A hard cast: if multiView is not a DraggableMultiView, the exception is
                        // caught below and the rest of the cleanup, including removal, is skipped.
                        val draggableView = mainPlayer.multiView as DraggableMultiView
                        LOG.info("DraggableMultiView: Resetting to original position")
                        draggableView.translationX = 0.0f
                        draggableView.translationY = 0.0f
                        (mainPlayer.multiView as? DraggableMultiView)?.dragPositions?.clear()

                        removeMultiViewPlayer()
                        adjustMainPlayerSizeForMultiView(false)
                        LOG.info("hideMultiViewPlayer: Animation completed successfully")
                    } catch (e: Exception) {
                        LOG.error("hideMultiViewPlayer: Error in animation end callback", e)
                    }
                } else {
                    LOG.info("hideMultiViewPlayer: Fragment destroyed before animation ended")
                }
            }
        } else {
            LOG.info("hideMultiViewPlayer: Binding is null, cannot animate")
            removeMultiViewPlayer()
        }
        // Cleared at once, not at the end of the fade, so the flag reads false for the whole 300
        // ms animation and on every early-exit path.
        isMultiViewVisible = false
    }

    private fun initOrientationListener() {
        val context = requireContext()
        val listener = PlayerOrientationListener(this, context)
        orientationEventListener = listener
        // The listener is kept even when the sensor cannot report orientation.
        if (listener.canDetectOrientation()) {
            LOG.info("PlayerFragment: OrientationEventListener initialized and can detect orientation")
            return
        }
        LOG.info("PlayerFragment: OrientationEventListener cannot detect orientation")
    }

    private fun loadWebViewWithProgress(url: String?, contentType: ContentType2) {
        // With no URL the spinner is hidden and the web view is left as it was.
        if (url.isNullOrEmpty()) {
            binding.playerWebProgress.visibility = View.GONE
            return
        }
        // URL patterns of the program template pages for this content type
        val patterns: List<String>? = when (contentType) {
            ContentType2.VOD -> sharedViewModel.config?.web?.policy?.programTemplateVodUrlPatterns
            ContentType2.CLIP -> sharedViewModel.config?.web?.policy?.programTemplateClipUrlPatterns
            else -> null
        }
        // The flag is only ever set to true here, never reset. Only VOD and CLIP have patterns, so
        // LIVE and SMART_CLIP never mark a program template.
        if (patterns != null && UrlRouter.matches(url, patterns)) {
            binding.playerWebView.isProgramTemplate = true
        }
        binding.playerWebProgress.visibility = View.VISIBLE
        binding.playerWebView.visibility = View.INVISIBLE
        binding.playerWebView.loadUrl(url)
    }

    private fun onPlayerStateChanged(isPlaying: Boolean) {
        viewModel.setPlayingStatus(isPlaying)
        playbackListener?.onPlaybackStateChanged(isPlaying)
        LOG.info("PlayerFragment: Playback status updated to $isPlaying")
    }

    /**
     * Handle device orientation changes detected by OrientationEventListener
     */
    fun onDeviceOrientationChanged(orientation: Int) {
        // Sensor readings are ignored when system auto-rotate is off, so a user's rotation lock is
        // kept.
        if (!isSystemAutoRotateEnabled()) return

        val screenOrientation = resources.configuration.orientation
        val screenState = if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) "Landscape" else "Portrait"
        LOG.info("PlayerFragment: Device=${orientation}°, Screen=$screenState")

        // Device to Landscape transition
        if ((orientation == 90 || orientation == 270) && screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            return
        }

        // Device no longer sideways while the screen is still landscape
        if (orientation != 90 && orientation != 270 && screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }
    
    private fun isSystemAutoRotateEnabled(): Boolean {
        return try {
            Settings.System.getInt(requireContext().contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
        } catch (e: Exception) {
            // If the setting cannot be read, auto-rotate is treated as on.
            true
        }
    }

    private fun millisToSeconds(millis: Long): Int {
        // Integer division truncates: 1999 ms gives 1 s.
        return (millis / 1000).toInt()
    }

    private fun isPipSum(): Boolean {
        // Without a binding the fragment is not treated as in PIP.
        val binding = _binding ?: return false

        // Check mini player state
        val isMiniPlayerState = binding.playerMotionLayout.currentState == R.id.start ||
                                binding.playerMotionLayout.currentState == R.id.floating ||
                                binding.playerMotionLayout.currentState == R.id.docked
        
        // Check Android OS PIP mode
        val isOSPipMode = activity?.isInPictureInPictureMode ?: false
        
        // Check mainPlayer PIP mode (if it exists)
        val isMainPlayerPip = if (::mainPlayer.isInitialized) mainPlayer.pipMode else false
        
        LOG.info("isPipSum: mainPlayerPipMode=$isMainPlayerPip, miniPlayerState=$isMiniPlayerState, osPipMode=$isOSPipMode")
        
        // Return true if any PIP condition is met
        return isMainPlayerPip || isMiniPlayerState || isOSPipMode
    }

    companion object {
        @JvmStatic
        fun newInstance(uri: Uri): PlayerFragment {
            return PlayerFragment().apply {
                // The URI is stored under the key "uri" in the fragment's arguments.
                arguments = Bundle().apply { putParcelable("uri", uri) }
            }
        }
    }
}
