/*
 * Runs the video player screen: the content type, id and page URL from the arguments go into an
 * activity-scoped PlayerViewModel, whose observer loads the player through the loader for that
 * type while the web view loads the page. Any ads play first from the adTagList queue, head first,
 * until it empties and playMainVideo starts the content. One MotionLayout carries the full,
 * landscape, chat, reply and mini player states, switched on rotation, back presses and controller
 * clicks. Quality and speed popups, a second multi-view player, A-B repeat and analytics share the
 * fragment's fields, while the companion object holds static hooks for posted tasks.
 */
package com.veltavo.talvozo.ui.main.player

import android.os.Bundle
import android.util.TypedValue
import android.os.Handler
import android.os.Looper
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.QualityItem
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.databinding.LayoutSpeedBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.OnPlaybackStateChangedListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import app.golf.player.AdTagInfo
import app.golf.player.ContentType2
import app.golf.player.ShowMultiView
import app.golf.player.GolfPlayerView
import app.golf.player.PlaybackSpeed
import app.golf.player.PlayerDeepLink
import app.golf.player.QualityAdapter
import kr.co.raltalin.eventanalytics.model.ViewQuality
import app.bitmap.PreviewThumbnailCache
import app.bitmap.PreviewThumbnailInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.cardview.widget.CardView
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.analytics.UrlRouter
import app.dispatch.DispatchRunnable
import app.golf.player.ClipContentLoader
import app.golf.player.ContentData
import app.golf.player.LiveContentLoader
import app.golf.player.LoadMainThumbnail
import app.golf.player.fetchThumbnailAndPlayMain
import app.golf.player.VodContentLoader
import app.golf.player.ControlClickListener
import app.golf.player.FetchAdVast
import app.golf.player.PanelLayoutChangeListener
import app.golf.player.PlayerOrientationListener
import app.golf.player.SendAdTrackingLog
import app.main.PlayerTask
import com.veltavo.talvozo.data.model.SbsInfoModel
import com.veltavo.talvozo.ui.component.toolbar.SubToolBar
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.webview.GolfWebView
import com.warkiz.tickseekbar.SeekParams
import com.warkiz.tickseekbar.TickSeekBar
import common.AppUpdateUtils
import androidx.core.content.res.ResourcesCompat
import java.net.NetworkInterface
import java.net.URLEncoder
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.raltalin.eventanalytics.model.AdPosition
import kr.co.raltalin.eventanalytics.model.ContentType
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import kr.co.raltalin.eventanalytics.model.ViewStatusModel
import kr.co.raltalin.eventanalytics.model.VodType
import auth.ActivityResult
import media.util.DeviceIdProvider
import player.MotionResetTask
import player.SbsContentTask
import player.SbsInfoCoroutine
import uuid.UuidGenerator

/**
 * Receives the player's callbacks through PlayerEventListener and the mini player controller's
 * through IPipControllerListener. GolfPlayerView instances created here get this fragment as their
 * listener, so the multi-view player reports to the same overrides as the main one. Most view work
 * goes through _binding with ?. calls, because posted callbacks and animation end actions can fire
 * after onDestroyView has cleared it.
 */
@UnstableApi
@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {
    /**
     * Orientation the activity requested before lockClick; null means the screen is not locked.
     * lockClick returns early while it is set, so a second lock cannot overwrite the saved value,
     * and unlockClick restores and clears it, falling back to SCREEN_ORIENTATION_USER when nothing
     * was saved.
     */
    private var savedRequested: Int? = null
    private var lastAnalyticsContentId: String? = null
    private var lastAnalyticsTimestamp: Long = 0L
    private val ANALYTICS_DEBOUNCE_MS = 1000L

    /**
     * Sizes the player card to exactly the MotionLayout's current pixel size and drops its rounded
     * corners for full-screen display. It reads laid-out sizes, so it only has an effect after a
     * layout pass; before that both are 0 and the card would be given a 0 by 0 size.
     */
    private fun applyLandscapeContainerSize() {
        // Returns without doing anything once the view has been destroyed.
        val binding = _binding ?: return

    val region = binding.playerMotionLayout
    val card = binding.playerView

    val w = region.width
    val h = region.height

    LOG.instance.info("PlayerFragment: applyLandscapeContainerSize - MotionLayout: ${w}x$h")

    // Force chính xác kích thước playerContainer
    val lp = card.layoutParams as FrameLayout.LayoutParams
    // The cast requires the card's parent to give it FrameLayout.LayoutParams; any other params
    // type throws ClassCastException here. Example: a 2400 by 1080 MotionLayout gives the card
    // width 2400 and height 1080.
    lp.width  = w
    lp.height = h
    card.layoutParams = lp

    // Bỏ bo góc khi hiển thị toàn màn hình
    card.radius = 0f

    // requestLayout applies the new size on the next pass, and invalidate redraws the card with
    // the zero radius.
    card.requestLayout()
    card.invalidate()

    // The sub toolbar is hidden since the card now covers the whole region; handleBundle and the
    // portrait branch of onConfigurationChanged show it again.
    _binding?.toolBar?.visibility = View.GONE
    LOG.instance.info("PlayerFragment: playerContainer forced to ${w}x$h")
}


    /**
     * Activity-scoped view model, fetched in onCreateView with
     * ViewModelProvider(requireActivity()), so it outlives this fragment's view and is shared with
     * anything else in the activity that asks for PlayerViewModel. It must not be used before
     * onCreateView.
     */
    lateinit var viewModel: PlayerViewModel
    /**
     * Non-null from onCreateView until the end of onDestroyView. Code that can run later, such as
     * animation end actions and posted runnables, reads it with ?. so it does nothing instead of
     * throwing.
     */
    private var _binding: FragmentPlayerBinding? = null
    /**
     * Created once, in initPlayer, and added to binding.playerView; later initPlayer calls
     * reattach the same instance. Methods that can run before that check
     * ::mainPlayer.isInitialized or use mainPlayerView, which returns null instead.
     */
    lateinit var mainPlayer: GolfPlayerView
    /**
     * Secondary player shown inside mainPlayer.multiView; created by createMultiViewPlayer, then
     * released and set back to null by removeMultiViewPlayer.
     */
    private var multiViewPlayer: GolfPlayerView? = null
    /**
     * Read on rotation, chat, return to portrait and view destruction to decide whether the
     * multi-view must be hidden; hideMultiViewPlayer and removeMultiViewPlayer clear it.
     */
    var isMultiViewVisible = false
    /**
     * Set by setContinuousPlay and by markContinuousPlay in the companion; read by
     * isContinuousPlay() and logged by handleBundle.
     */
    private var isContinuousPlay = false
    var isHaveAD = false
    /**
     * True while the ad queue is being worked through. playEnd pops the finished ad and fetches
     * the next only while this is set; every path that gives up on ads clears it just before
     * playMainVideo.
     */
    var isPlayingAdSequence = false
    /**
     * VAST model of the ad now playing. playerState sends its impression and quartile tracking
     * from it, playEnd its skip or complete event, and openWebLink its click event; initPlayer
     * sets it to null when an ad has no media.
     */
    var vastInfo: SbsAdVastModel? = null   // đối tượng chia sẻ cho popup

    /**
     * Set by setQualityFromDynamicMenu just before it reloads the content with the new quality;
     * handleContentData logs it.
     */
    var isChangeQuality = false
    private var isChangeSpeed = false
    /**
     * Chat and comment panel state. isChatOn and isReplyOn mean the live chat or the comment panel
     * is open, which isChatOrCommentOpen, handleBack and onConfigurationChanged read to restore or
     * close the web view; the close flags record that the panel was closed by a close action.
     */
    private var isCloseChatClick = false
    private var isCloseReplyClick = false
    private var isReplyOn = false
    private var isChatOn = false

    /**
     * Mirrors the orientation lock: set by lockClick and cleared by unlockClick.
     */
    var isLock = false
    /**
     * Content models read by type: LIVE uses onAir, VOD uses vodInfo, and CLIP, UCC and CAM use
     * clipInfo, for ad tags in getAdUrl, quality lists, ad analytics in setupAdPlayback and view
     * status in onAnalyticsEvent.
     */
    var onAir: LiveModel? = null
    var vodInfo: VodModel? = null
    var clipInfo: VodModel? = null        // Clip/highlight — giữ vòng đời riêng, không dùng onAir/vodInfo

    /**
     * Mini player flag kept by this fragment, separate from mainPlayer's own PiP mode.
     * forcePortraitWithMiniPlayer forces portrait only while this is false.
     */
    private var isMiniPlayer = false
    /**
     * Rebuilt by setupDynamicQualityMenu each time a quality list is shown;
     * setQualityFromDynamicMenu updates its selection marks.
     */
    private lateinit var qualityAdapter: QualityAdapter
    /**
     * Created in onViewCreated, enabled in onResume and onConfigurationChanged, disabled in
     * onPause and when onToggleFullScreen forces portrait, and dropped in onDestroyView.
     */
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Delayed callback posted by forcePortraitWithMiniPlayer on mainHandler. Each new request
     * removes the previous one first, and onDestroyView removes it so it cannot run without a
     * view.
     */
    private var forcePortraitRunnable: Runnable? = null
    private var previewThumbnailInfo: PreviewThumbnailInfo? = null
    /**
     * Popup panel size captured by doOnLayout in handleBundle and used as the off-screen offset
     * for the slide animations. Both panels write the same fields, so they hold whichever panel
     * was laid out last. Example: a 600 px tall portrait panel is parked at translationY 600 and
     * slides to 0 in showPopUp.
     */
    var panelWidth = 0
    /**
     * Set from handleBundle's clearHistory argument; onPageFinished then clears the player web
     * view's form data and history once and resets it.
     */
    private var clearHistoryWhenPageEnd = false

    /**
     * Host activity, taken in onAttach, which throws when the context does not implement
     * OnPlaybackStateChangedListener; cleared in onDetach.
     */
    private var playbackListener: OnPlaybackStateChangedListener? = null
    /**
     * Quality requested from the loaders. It starts at SD, setQualityByContentType resets it from
     * the config for each new content, and the quality menu changes it.
     */
    var quality: Quality = Quality.SD
    /**
     * Analytics form of quality, derived in handleContentData, where AUTO is reported as FHD.
     */
    var qualityAnalytics: ViewQuality = ViewQuality.FHD
    private var speed = PlaybackSpeed.Normal
    /**
     * Type of the content now loaded; nearly every branch in this class is chosen by it. The view
     * model observer and handleContentData set it.
     */
    var currentContentType = ContentType2.NONE
    /**
     * Ad request values. getSbsParameter URL-encodes the transaction id and UUID into the
     * parameter string and copies the encoded UUID into mIfa, which setupAdPlayback passes to the
     * ad analytics. internal lets other classes in the module write them.
     */
    internal var mSbsTransactionID = ""
    internal var mSbsUUID = ""
    internal var mIfa = ""
    /**
     * Copied into the lmt field of the ad parameter string by getSbsParameter.
     */
    var limitAd = ""
    /**
     * MotionLayout state ids, set to R.id.start and R.id.end in onCreateView and replaceable
     * through setBegin and setEnd.
     */
    private var begin = -1
    private var end = -1
    /**
     * Emptied with evictAll in onDestroyView.
     */
    private val previewThumbnailCache = PreviewThumbnailCache()
    /**
     * A point captured at the last repeat start in onRepeatToggleAndSetRequested and reported with
     * each A-B state change; -1 means none.
     */
    private var repeatA_Ms = -1L
    /**
     * Whether content_play has been sent for lastContentId; checkAndSendContentPlay and
     * onDestroyView change it under contentPlayLock together with lastContentId.
     */
    var isSendContentPlay = false

    /**
     * True from the moment a settings popup starts sliding in until its slide-out finishes;
     * showPopUp ignores calls while it is set, and the popup-dismissed hooks clear it.
     */
    private var isShowPopup = false

    // 🆕 PIP Controller auto-hide variables
    private var pipControllerHideHandler: Handler? = null
    /**
     * Pending auto-hide for the mini player controller. startPipControllerHideTimer creates a new
     * main-looper handler each time, and cancelPipControllerHideTimer removes the runnable and
     * drops both references.
     */
    private var pipControllerHideRunnable: Runnable? = null
    /**
     * Example: the controller shown at time 0 hides at 3000 ms, unless a tap resets the timer,
     * which starts a fresh 3000 ms wait.
     */
    private val PIP_CONTROLLER_HIDE_DELAY = 3000L // 3 seconds

    // Pending bundle (xử lý khi Fragment view sẵn sàng)
    private var pendingBundle: Bundle? = null

    // ✅ Ad Tag Management
    var adTagList: MutableList<AdTagInfo> = ArrayList()

    // Content ID đã gửi content_play gần nhất
    public var lastContentId: String? = null
    /**
     * Guards the pair lastContentId and isSendContentPlay, so the check and the update in
     * checkAndSendContentPlay happen as one step.
     */
    private val contentPlayLock = Any()  // Prevent race condition

    /**
     * Main-thread handler kept as a field so onDestroyView can remove forcePortraitRunnable from
     * the same handler that posted it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 🆕 PIP Controller visibility state
    private var isPipControllerVisible = false
    var currentDeviceOrientation =-1

    // 🆕 MULTIVIEW: Animator for main player resize
    var multiViewAnimator: ViewPropertyAnimator? = null
    /**
     * Height half of the popup panel size; see panelWidth.
     */
    var panelHeight = 0

    /**
     * Non-null view of _binding; it throws NullPointerException before onCreateView and after
     * onDestroyView, so it belongs only in code that runs while the view exists.
     */
    val binding get() = _binding!!

    /** Chọn và hiển thị màu: được chọn = selectedColor (900), không chọn = unselectedColor (600). */
    private fun applyPrimarySpeedRowStyle(
        fragment: PlayerFragment,
        selectedColor: Int,
        unselectedColor: Int,
        tv: TextView,
        iv: View,
        selected: Boolean
    ) {
        // INVISIBLE keeps the tick's space, so the row text does not shift when the selection
        // moves. setFont is a member extension of PlayerFragment, which is why the fragment is
        // brought into scope with with(fragment).
        iv.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        with(fragment) { tv.setFont(if (selected) R.font.roboto_medium else R.font.roboto_regular) }
        val color = if (!selected) unselectedColor else selectedColor
        tv.setTextColor(color)
    }
    /**
     * Same styling as applyPrimarySpeedRowStyle, applied to the rows of the landscape speed
     * layout.
     */
    private fun applySecondarySpeedRowStyle(
        fragment: PlayerFragment,
        selectedColor: Int,
        unselectedColor: Int,
        tv: TextView,
        iv: View,
        selected: Boolean
    ) {
        iv.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        with(fragment) { tv.setFont(if (selected) R.font.roboto_medium else R.font.roboto_regular) }
        val color = if (!selected) unselectedColor else selectedColor
        tv.setTextColor(color)
    }
    /**
     * Restyles the five rows of both speed layouts from _binding whatever layout is passed, so the
     * portrait and landscape menus show the same selection. Example: Half marks only the Half row
     * with the medium font, white_900 colour and a visible tick; the other four rows get the
     * regular font, white_600 and an invisible tick.
     */
    private fun applySpeedUI(binding: LayoutSpeedBinding,playbackSpeed: PlaybackSpeed) {
        // Hiện/ẩn tick + màu chữ: được chọn = 900, không chọn = 600
        _binding?.speedLayoutPrimary?.apply {
            // Colours are resolved per layout, from its root view's context.
            val ctx = root.context
            val selectedColor = ContextCompat.getColor(ctx, R.color.white_900)
            val unselectedColor = ContextCompat.getColor(ctx, R.color.white_600)
            applyPrimarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedPointTwo, ivSpeedPointTwo, playbackSpeed == PlaybackSpeed.PontTwo)
            applyPrimarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedHalf, ivSpeedHalf, playbackSpeed == PlaybackSpeed.Half)
            applyPrimarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedNormal, ivSpeedNormal, playbackSpeed == PlaybackSpeed.Normal)
            applyPrimarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedOnePointFive, ivSpeedOnePointFive, playbackSpeed == PlaybackSpeed.OnePointFive)
            applyPrimarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedTwice, ivSpeedTwice, playbackSpeed == PlaybackSpeed.Twice)
        }

        _binding?.speedLayoutSecondary?.apply {
            val ctx = root.context
            val selectedColor = ContextCompat.getColor(ctx, R.color.white_900)
            val unselectedColor = ContextCompat.getColor(ctx, R.color.white_600)
            applySecondarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedPointTwo, ivSpeedPointTwo, playbackSpeed == PlaybackSpeed.PontTwo)
            applySecondarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedHalf, ivSpeedHalf, playbackSpeed == PlaybackSpeed.Half)
            applySecondarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedNormal, ivSpeedNormal, playbackSpeed == PlaybackSpeed.Normal)
            applySecondarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedOnePointFive, ivSpeedOnePointFive, playbackSpeed == PlaybackSpeed.OnePointFive)
            applySecondarySpeedRowStyle(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedTwice, ivSpeedTwice, playbackSpeed == PlaybackSpeed.Twice)
        }
    }
    
    /**
     * Build full ad tag list cho player
     */
    fun buildAdTagList(contentId: String?, contentType: ContentType2): MutableList<AdTagInfo> {
        // Returns a fresh list, never null. A null or empty id gives an empty list; otherwise the
        // list holds exactly what getAdUrl returns, in the same order.
        val adList = mutableListOf<AdTagInfo>()
        if (contentId.isNullOrEmpty()) {
            LOG.instance.info("buildAdTagList: channelId is null or empty")
            return adList
        }
        // getAdUrl yields nothing for types other than LIVE, VOD and CLIP, or when the content has
        // no preroll link, so callers get an empty list in those cases.
        val adTags = getAdUrl(contentId, contentType)
        adList.addAll(adTags)
        LOG.instance.info("buildAdTagList: Total ${adList.size} ads in list")
        adTags.forEach { adTag ->
            LOG.instance.info("buildAdTagList: Added ${adTag.adType} ad URL")
        }
        return adList
    }

    /**
     * Makes room for the multi-view list beside the main player, or takes it back. Both branches
     * clone the layout's current constraints, change the END link of playerView and apply them
     * back, so every other constraint stays as it is.
     */
    fun adjustMainPlayerSizeForMultiView(isShowAll: Boolean) {
        // Nothing to resize before initPlayer has created the player.
        if (!::mainPlayer.isInitialized) return


        val motionLayout = binding.playerMotionLayout
        LOG.instance.info("adjustMainPlayerSizeForMultiView: isMultiViewActive=$isShowAll, currentState=${motionLayout.currentState}")
        if (!isShowAll) {
            // Đóng MultiView - nối lại cạnh END của Main Player với parent
            val savedSet = ConstraintSet()
            savedSet.clone(motionLayout)
            // Closing links the player's END to the parent's END with no margin, so it regains the
            // full width.
            savedSet.connect(R.id.playerView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            savedSet.applyTo(motionLayout)
            LOG.instance.info("adjustMainPlayerSizeForMultiView: Restored original constraint")
        } else {
            // Chỉ áp dụng khi đang ở state toolbarShow hoặc whenKeyboard
            val isValidState = motionLayout.currentState == R.id.toolbarShow || motionLayout.currentState == R.id.whenKeyboard
            
            // In any other MotionLayout state showing the list changes nothing, and the player
            // keeps its width.
            if (isValidState) {
                val newSet = ConstraintSet()
                newSet.clone(motionLayout)
                // Ghi đè: nối END của infoCard (Main Player) vào START của listMultiView
                newSet.connect(
                    R.id.playerView, 
                    ConstraintSet.END, 
                    R.id.listMultiView, 
                    ConstraintSet.START, 
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.displayMetrics).toInt()
                )
                // The END link set above carries a 16 dp margin converted to pixels: at density
                // 3.0 the player stops 48 px before the list.
                newSet.applyTo(motionLayout)
                LOG.instance.info("adjustMainPlayerSizeForMultiView: Applied constraint to show multi-view")
            }
        }
    }

    /**
     * Stops a pending auto-hide. With no timer pending only the log line runs; afterwards both
     * references are null, so startPipControllerHideTimer begins from an empty state.
     */
    private fun cancelPipControllerHideTimer() {
        pipControllerHideRunnable?.let { runnable ->
            pipControllerHideHandler?.removeCallbacks(runnable)
        }
        pipControllerHideHandler = null
        pipControllerHideRunnable = null
        LOG.instance.info("PlayerFragment: PIP controller hide timer cancelled")
    }

    // ========== Core Methods ==========
    
    /**
     * Check và send content_play event CHỈ 1 lần cho mỗi contentId
     * 
     * @param contentId Content ID hiện tại
     * @param callback Gọi khi cần gửi content_play
     * @return true nếu đã gửi, false nếu skip (đã gửi trước đó)
     */
    fun checkAndSendContentPlay(contentId: String, callback: () -> Unit): Boolean {
        // Chỉ gọi content_play khi có contentId hợp lệ.
        if (contentId.isEmpty()) {
            // An empty id neither sends nor changes lastContentId, so a later call with a real id
            // still counts as new content.
            LOG.instance.info("checkAndSendContentPlay: contentId is empty, skipping")
            return false
        }

        // The compare of lastContentId and the set of isSendContentPlay happen under one lock. The
        // callback also runs while the lock is held, so another thread calling in waits until it
        // finishes.
        synchronized(contentPlayLock) {
            // Check if contentId changed
            if (lastContentId != contentId) {
                // A different id resets the sent flag. Example: ids A, A, B, A give send, skip,
                // send, send, because each change of id starts over. handleBundle and
                // onDestroyView set lastContentId to null, so reopening the same content sends
                // again.
                LOG.instance.info("checkAndSendContentPlay: New contentId detected. Previous: $lastContentId, Current: $contentId")
                lastContentId = contentId
                isSendContentPlay = false
            }

            // Check if already sent
            if (isSendContentPlay) {
                LOG.instance.info("checkAndSendContentPlay: Already sent for $contentId, skipping")
                return false
            }

            // Send and mark as sent
            LOG.instance.info("checkAndSendContentPlay: Sending contentPlay for $contentId")
            // The flag is set before the callback runs, so an exception thrown by the callback
            // still leaves this id marked as sent.
            isSendContentPlay = true
            callback.invoke()

        }

        // true only when the callback ran.
        return true
    }

    /**
     * Sets both controller points to -1, then reports the controller's repeatEnabled flag, the A
     * point captured in repeatA_Ms at the last start, and the B point, now -1.
     */
    private fun clearABRepeatInternal() {
        mainPlayer.controller.repeatA = -1L
        mainPlayer.controller.repeatB = -1L
        LOG.instance.info("A-B Repeat CLEARED")
        updateABRepeatUIStateInPlayer()
        onABRepeatStateChanged(
            mainPlayer.controller.repeatEnabled,
            repeatA_Ms,
            mainPlayer.controller.repeatB
        )
    }

    @Deprecated("Use MultiViewManager instead")
    private fun showListMultiView() {
        // Delegated to MultiViewManager
    }
    
    /**
     * MULTIVIEW: Select Main Stream - Stop multiview and restore original
     */
    @Deprecated("Use MultiViewManager instead")
    private fun selectMainStream() {
        // Delegated to MultiViewManager
    }
    
    
    /**
     * Live URLs swapped by changeMultiView: multiMainUrl is what the main player plays, set by
     * setupMainVideo, and multiSubUrl what the multi-view player plays.
     */
    private var multiMainUrl = ""
    var multiSubUrl = ""

    /**
     * Fades the multi-view out over 300 ms, then removes the secondary player and gives the main
     * player back its full width.
     */
    private fun hideMultiViewPlayer() {
        // Not attached, or the view is already off the window (as in onDestroyView), where the fade
        // would never run its end action: skip the animation and remove the multi-view player directly.
        if (!isAdded || context == null || view?.isAttachedToWindow != true) {
            LOG.info("hideMultiViewPlayer: Fragment is not available, skipping")
            removeMultiViewPlayer()
            return
        }
        if (binding != null) {
            // Icon and text colour switch to the off look at once, before the fade starts.
            mainPlayer.controller.setMultiViewIcon(R.drawable.ic_multi_view_off)
            mainPlayer.controller.setMultiViewTextColor(resources.getColor(R.color.multi_view_off))
            // Cancelling a running fade also drops its end action, which ViewPropertyAnimator runs
            // only when an animation ends normally, so only the new fade's end action removes the
            // player.
            multiViewAnimator?.cancel()
            // The end action runs after the 300 ms fade, when the fragment may already be
            // detached; it re-checks isAdded and view before touching any views, and without them
            // it only releases the multi-view player.
            multiViewAnimator = mainPlayer.multiView.animate().alpha(0.0f).setDuration(300L).withEndAction {
                if (isAdded && view != null) {
                    try {
                        mainPlayer.multiView.visibility = View.INVISIBLE
                        mainPlayer.binding.multiViewOverlay.visibility = View.INVISIBLE
                        mainPlayer.binding.multiViewBackground.visibility = View.INVISIBLE
                        mainPlayer.binding.multiViewFrame.visibility = View.INVISIBLE

                        // The cast throws if multiView is not a DraggableMultiView; the catch
                        // below logs it, and this path then does not remove the player.
                        val draggableView = mainPlayer.multiView as DraggableMultiView
                        LOG.info("DraggableMultiView: Resetting to original position")
                        // Dragging moves the view by translation, so zeroing it puts the next
                        // multi-view back at its layout position.
                        draggableView.translationX = 0.0f
                        draggableView.translationY = 0.0f

                        removeMultiViewPlayer()
                        // Relinks the main player's END to the parent.
                        adjustMainPlayerSizeForMultiView(false)
                        LOG.info("hideMultiViewPlayer: Animation completed successfully")
                    } catch (e: Exception) {
                        LOG.error("hideMultiViewPlayer: Error in animation end callback", e)
                    }
                } else {
                    LOG.info("hideMultiViewPlayer: Fragment destroyed before animation ended")
                    removeMultiViewPlayer()
                }
            }
        } else {
            LOG.info("hideMultiViewPlayer: Binding is null, cannot animate")
            removeMultiViewPlayer()
        }
        // Cleared at once, before the fade ends, so callers see the multi-view as hidden
        // immediately.
        isMultiViewVisible = false
    }
    
    /**
     * Show just the secondary player (for show like feature)
     */
    @Deprecated("Use MultiViewManager instead")
    private fun showMultiViewPlayer() {
        // ShowMultiView runs in the fragment's lifecycleScope, so it is cancelled if the fragment
        // is destroyed first.
        lifecycleScope.launch { ShowMultiView(this@PlayerFragment)() }
    }

    /**
     * MULTIVIEW: Hide secondary player and restore main player
     * This replaces popBackStack() to avoid FragmentContainer resetting PlayerFragment
     */
    @Deprecated("Use MultiViewManager instead")
    private fun hideMultiViewAndReset() {
        // Delegated to MultiViewManager
    }



    /**
     * Force hide all multi-view player views (helper for cleanup)
     */
    @Deprecated("Use MultiViewManager instead")
    private fun forceHideMultiViewPlayer() {
        // Handled by MultiViewManager
    }

    /**
     * Only logs when the multi-view is visible; this overload changes no state.
     */
    fun hideMultiViewPlayer(layout: MotionLayout) {
    if (isMultiViewVisible) {
        LOG.instance.info("hideMultiViewPlayer: Hiding multi-view UI")
    }
}

    /**
     * Re-enable orientation detection when PlayerFragment resumes
     */
    override fun onResume() {
        super.onResume()
        
        // Re-enable orientation detection
        enableOrientationListener()

        // Process any pending bundle that came while the fragment was not active
        pendingBundle?.let { bundle ->
            if (isAdded && !parentFragmentManager.isStateSaved) {
                // Bundles that arrived while the fragment was detached or its state saved are
                // applied here with clearHistory true, like onNewBundle; while state is still
                // saved the bundle stays pending for the next onResume.
                handleBundle(bundle, true)
                pendingBundle = null
            }
        }
    }

    // ========== Minimize/Show Overlay Player All Area ==========
    fun forceExitMiniPlayerMode() {
        // Leaves mini player mode from wherever the layout stands: clears the flags, turns off the
        // player's PiP mode, hides the dim layer, lets the screen turn off again, then forces the
        // motion layout back to its start state.
        LOG.instance.info("PlayerFragment: Forcing exit from mini player mode")

        isMiniPlayer = false
        mainPlayer?.setPipMode(false)
        binding.vMiniDim.visibility = View.GONE
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A plain transitionToStart is tried only when the layout sits fully in whenMiniPlayer;
        // the overload below resets the progress in every case.
        if (binding.playerMotionLayout.progress == 1f && binding.playerMotionLayout.currentState == R.id.whenMiniPlayer)
            binding.playerMotionLayout.transitionToStart()

        // The overload works on the same layout; it also exits the player's mini mode, hides the
        // mini controller and makes the mini ad overlay transparent.
        forceExitMiniPlayerMode(binding.playerMotionLayout)
        LOG.instance.info("PlayerFragment: Successfully exited mini player mode")
    }
    /**
     * Shrinks to the mini player: PiP mode on, full controls off, screen kept on, playing status
     * set, mini controller shown with its hide timer, then the motion layout is sent to
     * whenMiniPlayer.
     */
    fun minimizeAreaToMiniPlayerImmediate() {
        LOG.instance.info("PlayerFragment: Minimizing area to PIP mode (transition to whenMiniPlayer state)")

        // Set isPipMode TRƯỚC khi enableControls
        mainPlayer?.setPipMode(true)

        // Tắt controls vì đang ở mini player mode
        mainPlayer?.enableControls(false)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        viewModel.setPlayingStatus(true)

        // Show PIP controller
        showPipController()

        // Luôn transition đến whenMiniPlayer state (không phụ thuộc current state)
        forceMiniPlayerMode(binding.playerMotionLayout)
    }

    /** Takes the motion layout to the mini player state from wherever it stands. */
    private fun forceMiniPlayerMode(layout: PlayerMotionLayout) {
        // transitionToState animates from the current state, so callers do not need to know where
        // the layout is.
        layout.transitionToState(R.id.whenMiniPlayer)
    }

    /**
     * Runs the same steps in the same order as minimizeAreaToMiniPlayerImmediate, plus logging of
     * the state it starts from.
     */
    fun minimizePlayerSmoothly() {
        LOG.instance.info("🔄 [minimizePlayerSmoothly] ========== Bắt đầu MINIMIZE ==========")
        LOG.instance.info("PlayerFragment: Minimizing player smoothly")
        
        // Set PIP mode + tắt controls
        mainPlayer?.setPipMode(true)
        mainPlayer?.enableControls(false)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        
        viewModel.setPlayingStatus(true)
        
        // Show PIP controller
        showPipController()
        
        val currentState = binding.playerMotionLayout.currentState
        LOG.instance.info("🔧 [minimizePlayerSmoothly] currentState: $currentState (expected: MAX=${R.id.whenMax})")
        
        // Chỉ cần transition, animation xử lý việc ẩn toolbar + video
        forceMiniPlayerMode(binding.playerMotionLayout)
        
        LOG.instance.info("✅ [minimizePlayerSmoothly] Đã gọi forceMiniPlayerMode")
    }


    

    // ========== Popup and UI Setup Methods ==========
    
    /**
     * Setup popup theo contentType.
     * - VOD/CLIP/LIVE: hiện nút info và nút multiview; click info → showPopUp().
     * - NONE: ẩn nút info.
     */
    fun setupPopupForContentType(
        contentType: ContentType2,
        removeFunction: () -> Unit,
        onMultiViewClick: (() -> Unit)? = null
    ) {
        // For VOD, CLIP and LIVE the info button opens showPopUp and the multi-view button runs
        // onMultiViewClick, which may be null and then does nothing; removeFunction runs only in
        // this branch, after the listeners are set.
        when (contentType) {
            ContentType2.VOD, ContentType2.CLIP, ContentType2.LIVE -> {
                binding.info.visibility = View.VISIBLE
                binding.btnMutiView.visibility = View.VISIBLE
                binding.info.setOnClickListener { showPopUp() }
                binding.btnMutiView.setOnClickListener { onMultiViewClick?.invoke() }
                removeFunction()
            }
            // NONE hides only the info button; the multi-view button keeps its current visibility.
            // Any other type changes nothing.
            ContentType2.NONE -> {
                binding.info.visibility = View.GONE
            }
            else -> {}
        }
    }



    private fun updateMultiViewButtonVisibility() {
        // Managed in onViewCreated or onModeChanged
    }


    /**
     * The content type is computed only for the log; the one action is hiding the multi-view when
     * a secondary player exists.
     */
    fun restoreMainPlayerToOriginalFromUrl(url: String) {
    val contentType = ContentType2.getType(url)
    LOG.instance.info("restoreMainPlayerToOriginalFromUrl: Restoring to contentType=$contentType from url=$url")
    if (multiViewPlayer != null) hideMultiViewPlayer()
}


    enum class PlayerState {
        NORMAL,           // Normal
        MINI_PLAYER       // Mini player với PIP controller
    }


    /**
     * This is the fragment's flag only; isPipSum also checks the motion state, the OS PiP mode and
     * the player's own PiP mode.
     */
    fun isMiniPlayer(): Boolean {
        return isMiniPlayer
    }

    /**
     * Removes this fragment synchronously with a fade-out and no enter animation; failures are
     * logged instead of thrown.
     */
    private fun removePlayerFragment() {
        try {
            val fragmentManager = activity?.supportFragmentManager

            if (fragmentManager != null && isAdded) {
                LOG.instance.info("PlayerFragment: Removing this PlayerFragment immediately")
                fragmentManager.beginTransaction().apply {
                    // Chỉ dùng fade_out khi remove
                    setCustomAnimations(0, android.R.anim.fade_out)
                    remove(this@PlayerFragment)

                    // commitNowAllowingStateLoss runs the removal before returning and does not
                    // throw when state is saved; as a commitNow it cannot be added to the back
                    // stack. executePendingTransactions below then runs any other transactions
                    // queued on the manager.
                    commitNowAllowingStateLoss()
                    LOG.instance.info("PlayerFragment: PlayerFragment removed immediately")

                    // Execute immediately
                    fragmentManager.executePendingTransactions()
                }
            } else {
                LOG.instance.error("PlayerFragment: FragmentManager is null or fragment not added")
            }
        } catch (e: Exception) {
            LOG.instance.error("PlayerFragment: Error removing fragment: ${e.message}", e)
        }
    }
    /**
     * Closes the mini player for good. PiP mode is cleared before playback stops; then the player
     * stops and drops its media items, the view model is told playback stopped, the mini
     * controller hides and the fragment removes itself. An exception at any step skips the rest
     * and is only logged.
     */
    private fun closeMiniPlayer() {
    LOG.instance.info("PlayerFragment: closeMiniPlayer() called")
    try {
        // Clear PIP mode TRƯỚC khi dừng player
        if (::mainPlayer.isInitialized) {
            mainPlayer.setPipMode(false)
        }
        isMiniPlayer = false

        // Stop player
        if (::mainPlayer.isInitialized) {
            val player = mainPlayer.getCurrentPlayer()
            LOG.instance.info("PlayerFragment: Stopping player playback")
            player.playWhenReady = false
            player.pause()
            player.stop()
            // clearMediaItems leaves the player with nothing to resume, so a later play has to
            // load new media.
            player.clearMediaItems()
            LOG.instance.info("PlayerFragment: Player stopped successfully")
        }

        viewModel.setPlayingStatus(false)

        // Cleanup PIP controller
        hidePipController()

        // Remove PlayerFragment ngay lập tức
        removePlayerFragment()
        LOG.instance.info("PlayerFragment: Mini player closed successfully")
    } catch (e: Exception) {
        LOG.instance.error("PlayerFragment: Error closing mini player: ${e.message}", e)
    }
}

    //============================== Multi View ==================

    /**
     * Tạo multi view player
     */
    fun createMultiViewPlayer(){
        // Does nothing when a secondary player already exists, so calling twice keeps one.
        // mainPlayer must already exist, since the new player goes into its multiView container.
        if (multiViewPlayer == null) {
            LOG.info("createMultiViewPlayer: Creating new multi-view player")
            // haveAd false keeps ads off the secondary player, and passing this as listener sends
            // its events to the same overrides as the main player's.
            multiViewPlayer = GolfPlayerView(
                context = requireContext(),
                haveAd = false, // Mark as secondary instance
                listener = this, // Share the same event listener
                sharedViewModel = sharedViewModel
            )

            // Fills the whole multi-view container.
            mainPlayer.multiView.addView(multiViewPlayer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))

            // Set up cross-reference to this fragment
            multiViewPlayer?.setPlayerFragment(this)
            multiViewPlayer?.setMultiViewMode(true)

            multiViewPlayer?.setMultiViewMode(true)

            LOG.info("createMultiViewPlayer: Multi-view player created and added")
        }
    }

    /**
     * Disable OrientationEventListener
     */
    private fun disableOrientationListener() {
        // Does nothing when no listener exists yet.
        orientationEventListener?.disable()
        LOG.info("PlayerFragment: OrientationEventListener disabled")
    }

    /**
     * Hides the bottom popup and removes its touch blocking
     */
    private fun onBottomPopupDismissed() {
        // Clears isShowPopup so showPopUp can open the panel again, releases the dimmed
        // background, shows the portrait overlay and closes both submenus, so the next open starts
        // on the top menu.
        isShowPopup = false
        _binding?.portraitPopupBackground?.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
        }
        _binding?.portraitPopupBackground?.setOnClickListener(null)
        _binding?.overlayLayout?.visibility = View.VISIBLE
        _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
        _binding?.speedLayoutPrimary?.root?.visibility = View.GONE
        LOG.info("PlayerFragment: Bottom popup dismissed, touch unblocked")
    }

    /**
     * Hides the right popup and removes its touch blocking
     */
    private fun onRightPopupDismissed() {
        // Landscape counterpart: restores topLayout instead of the overlay and closes the
        // landscape submenus.
        isShowPopup = false
        _binding?.landscapePopupBackground?.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
        }
        _binding?.landscapePopupBackground?.setOnClickListener(null)
        _binding?.topLayout?.visibility = View.VISIBLE
        _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
        _binding?.speedLayoutSecondary?.root?.visibility = View.GONE
        LOG.info("PlayerFragment: Right popup dismissed, touch unblocked")
    }

    /**
     * Enable OrientationEventListener
     */
    private fun enableOrientationListener() {
        orientationEventListener?.enable()
        LOG.info("PlayerFragment: OrientationEventListener enabled")
    }

    /**
     * Resets the motion layout to its start state and checks it again after a short delay
     */
    private fun applyMiniPlayerExitReset(layout: PlayerMotionLayout) {
        // Jumps the motion layout to progress 0 and asks for layout, then checks 100 ms later
        // through the companion's verifyMiniPlayerExitReset, which forces 0 again if something
        // moved it.
        layout.progress = 0f
        layout.requestLayout()
        LOG.info("PlayerFragment: MotionLayout state after first post: ${layout.currentState}")
        LOG.info("PlayerFragment: Progress after first post: ${layout.progress}")
        layout.postDelayed({ verifyMiniPlayerExitReset(layout) }, 100L)
    }

    /**
     * Enters mini player mode when the view is ready, then runs the callback
     */
    private fun enterMiniPlayerIfReady(onEntered: () -> Unit) {
        // All four conditions must hold: attached, view present, player created, view at least
        // STARTED. Otherwise neither the mode change nor onEntered happens.
        if (isAdded && _binding != null && this::mainPlayer.isInitialized &&
            viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            runCatching { mainPlayer.enterMiniPlayerMode() }
                .onFailure { LOG.error("enterMiniPlayerMode failed: ${it.message}", it) }
            // onEntered runs even when enterMiniPlayerMode threw, because runCatching absorbed and
            // logged the failure.
            onEntered()
        }
    }

    //===================== AIR ADS =========================

    /**
     * Tạo Ad Url
     */
    private fun getAdUrl(channelId: String?, contentType: ContentType2): List<AdTagInfo> {
        // Returns no tags for a null or empty channel id. Otherwise it takes the config's tags for
        // this channel from getAdTag and appends ad parameters to each, but only when the current
        // content has a preroll link.
        if (channelId.isNullOrEmpty()) {
            LOG.info("getAdUrl: channelId is null or empty")
            return emptyList()
        }

        // Each URL is the tag URL, a question mark, cmParam, then the parameter string, with
        // nothing inserted between the last two. Example: tag T and cmParam a=1& give T?a=1&
        // followed by the output of getSbsParameter.
        val adUrlList = mutableListOf<AdTagInfo>()

        // Any exception is logged and the URLs built so far are returned; getSbsParameter runs
        // before any URL is added, so a failure there yields an empty list.
        try {
            //Lấy thông tin ads trong local
            val adTag = getAdTag(channelId)

            when (contentType) {
                ContentType2.LIVE -> {
                    // LIVE gates on onAir.adSbs.preroll.link and takes cmParam from onAir.adSbs.
                    val bumper = onAir?.adSbs?.preroll?.link.isNullOrEmpty()
                    if (!bumper) {
                        // lấy Bumper
                        var companion = onAir?.adSbs?.cmParam.orEmpty()

                        // getSbsParameter is called once per branch and starts its background work
                        // each time, even when the channel has no tags.
                        var defaultCompanion ="$companion${getSbsParameter(ContentType2.LIVE)}"
                        adTag.forEach {
                            val currentCompanion = "${it.adUrl}?$defaultCompanion"
                            adUrlList.add(
                                AdTagInfo(
                                    adType = it.adType,
                                    adUrl = currentCompanion
                                )
                            )
                        }
                    }
                }

                ContentType2.VOD-> {
                    // VOD and CLIP gate on ad25.preroll.link of their model but read cmParam from
                    // adSbs.
                    val bumper = vodInfo?.ad25?.preroll?.link.isNullOrEmpty()
                    if (!bumper) {
                        // lấy Bumper
                        var companion = vodInfo?.adSbs?.cmParam.orEmpty()
                        var defaultCompanion = "$companion${getSbsParameter(ContentType2.VOD)}"
                        adTag.forEach {
                            val currentCompanion = "${it.adUrl}?$defaultCompanion"
                            adUrlList.add(
                                AdTagInfo(
                                    adType = it.adType,
                                    adUrl = currentCompanion
                                )
                            )
                        }
                    }
                }

                ContentType2.CLIP -> {
                    val bumper = clipInfo?.ad25?.preroll?.link.isNullOrEmpty()
                    if (!bumper) {
                        // lấy Bumper
                        var companion = clipInfo?.adSbs?.cmParam.orEmpty()
                        var defaultCompanion = "$companion${getSbsParameter(ContentType2.CLIP)}"
                        adTag.forEach {
                            val currentCompanion = "${it.adUrl}?$defaultCompanion"
                            adUrlList.add(
                                AdTagInfo(
                                    adType = it.adType,
                                    adUrl = currentCompanion
                                )
                            )
                        }
                    }
                }

                // FAST_CHANNEL and every other type get no ad URLs.
                ContentType2.FAST_CHANNEL -> {
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            LOG.error("getAdUrl error", e)
        }
        LOG.info("getAdUrl: Generated ${adUrlList.size} ad URLs")
        // The order follows getAdTag, which keeps the config order.
        return adUrlList
    }


    /**
     * Config lookup: every player ad entry whose channelId matches, ignoring case, and whose tag
     * is non-empty, in config order. Duplicates are kept.
     */
    private fun getAdTag(channelId: String?): List<AdTagInfo> {
        if (channelId.isNullOrEmpty()) {
            LOG.info("getAdTag: channelId is null or empty")
            return emptyList()
        }
        val playerAds = sharedViewModel.config?.ad?.player
        if (playerAds == null) {
            LOG.info("getAdTag: playerAds is null")
            return emptyList()
        }

        // Lọc các object trúng channelId và có tag non-null, non-empty
        val matched = playerAds.filter { it.channelId.equals(channelId, true) && !it.tag.isNullOrEmpty() }

        // The entry's type and tag become adType and adUrl.
        val adTags = matched.map { it -> AdTagInfo(adType = it.type, adUrl = it.tag) }

        LOG.info("getAdTag: Found ${adTags.size} ad tags for channelId=$channelId")
        adTags.forEach { LOG.info("getAdTag: adType=${it.adType}, adUrl=${it.adUrl}") }

        return adTags
    }

    /**
     * Tạo comment url logic
     */
    private fun getCommentUrl(): String{
        // Comment URL for non-live content: the config's commentFormat with the content id
        // appended directly. Example: format F and id 123 give F123. Missing content data, LIVE
        // content or an empty format all give an empty string, which callers treat as no comment
        // panel.
        val contentData = viewModel.contentData.value ?: return ""
        if (contentData.type == ContentType2.LIVE) return ""

        val commentFormat = sharedViewModel.config?.web?.front?.commentFormat
        if (commentFormat.isNullOrEmpty()) return ""
        return "$commentFormat${contentData.contentId}"
    }


    /**
     * Tạo live chat url logic
     */
    private fun getLiveChatUrl(): String {
        // Live chat URL for LIVE content: the url of the first liveChat entry whose channelId
        // equals the content id exactly, case included; anything else, or a null url, gives an
        // empty string.
        val contentData = viewModel.contentData.value ?: return ""
        if (contentData.type != ContentType2.LIVE) return ""

        // Tìm liveChat đúng với contentId
        val liveChat = sharedViewModel.config?.web?.front?.liveChat

        val live = liveChat?.firstOrNull() { it.channelId == contentData.contentId }
        return live?.url ?: ""
    }

    /**
     * Reads the content keys from a bundle and starts loading that content; it also wires the
     * settings popup listeners into the binding. Called from onViewCreated, onResume and
     * onNewBundle, and from posted tasks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handleBundle(
        bundle: Bundle? = this.arguments,
        clearHistory: Boolean = false
    ) {
        // These values come from the bundle parameter, the fragment arguments by default. A missing
        // key gives 0, which selects the first enum entry, and a stored int outside the enum range
        // throws.
        val contentType = ContentType2.entries[bundle?.getInt("PARAM_CONTENT_TYPE") ?: 0]
        // A missing id or URL becomes an empty string, which fails the check below.
        val contentId = bundle?.getString("PARAM_CONTENT_ID") ?: ""
        val bottomPageUrl = bundle?.getString("PARAM_BOTTOM_PAGE_URL") ?: ""

        LOG.info(">> handleBundle()")
        LOG.info("++ clearHistory: $clearHistory")
        LOG.info("++ contentType: $contentType")
        LOG.info("++ contentId: $contentId")
        LOG.info("++ bottomPageUrl: $bottomPageUrl")
        LOG.info("++ isContinuousPlay: $isContinuousPlay")
        
        // Content type, content id and bottom page URL are all required
        if (contentType == ContentType2.NONE || contentId.isEmpty() || bottomPageUrl.isEmpty()) {
            // Core data missing - show alert and return
            AppUpdateUtils.showAlert(this, R.string.core_data_check, null)
            // Nothing else runs after the alert: no view model update and no listener wiring.
            LOG.info("-- returned: invalid content id")
            return
        }
        
        // 가로모드에서는 playerSubToolBar를 숨김, 세로모드에서는 보여줌
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape keeps the sub toolbar hidden so the player can fill the screen.
            _binding?.toolBar?.visibility = View.GONE
            LOG.info("handleBundle: Landscape mode - playerSubToolBar hidden")
        } else {
            _binding?.toolBar?.visibility = View.VISIBLE
            LOG.info("handleBundle: Portrait mode - playerSubToolBar visible")
        }
        
        // Ensure the MiniPlayer UI is in the correct state when starting/continuing playback
        syncMiniPlayerUiForContinuousPlayback("handleBundle")
        // quality must be set before setContentData, because the view model observer hands this
        // field to handleContentData when the new content is published.
        setQualityByContentType(contentType)

        // When true, onPageFinished clears the player web view history after the next page.
        clearHistoryWhenPageEnd = clearHistory
        
        // Reset lastContentId for the new content
        lastContentId = null
        
        // Publishing the content data is what starts loading: the observer in onCreateView calls
        // handleContentData with it.
        viewModel.setContentData(
            ContentData(
                contentType,
                contentId,
                bottomPageUrl
            )
        )

        // Click handlers are layout variables on the binding; they are reassigned on every call,
        // so the latest content type is the one they close over.
        _binding?.apply {
            // Back inside the settings popup returns from a submenu to the top menu. The branch
            // depends on the orientation and on whether the content is VOD, CLIP or UCC, the types
            // that have speed rows.
            popupBackClickListener = View.OnClickListener {
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!isVod(contentType) && !isClip(contentType) && !isUCC(contentType)) {
                        _binding?.portraitSpeedLayout?.visibility = View.GONE
                        _binding?.portraitMenuButton?.visibility = View.VISIBLE
                        _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                        _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                        _binding?.overlayLayout?.visibility = View.VISIBLE
                    } else {
                        _binding?.speedLayoutPrimary?.root?.visibility = View.GONE
                        _binding?.speedLayoutSecondary?.root?.visibility = View.GONE
                        _binding?.overlayLayout?.visibility = View.GONE
                        _binding?.portraitMenuButton?.visibility = View.VISIBLE
                        _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                        _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                        _binding?.overlayLayout?.visibility = View.VISIBLE
                    }
                } else if (!isVod(contentType) && !isClip(contentType) && !isUCC(contentType)) {
                    _binding?.landscapeSpeedLayout?.visibility = View.GONE
                    _binding?.landscapeMenuButton?.visibility = View.VISIBLE
                    _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                    _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                    _binding?.topLayout?.visibility = View.VISIBLE
                } else {
                    _binding?.speedLayoutPrimary?.root?.visibility = View.GONE
                    _binding?.speedLayoutSecondary?.root?.visibility = View.GONE
                    _binding?.overlayLayout?.visibility = View.GONE
                    _binding?.landscapeSpeedLayout?.visibility = View.VISIBLE
                    _binding?.landscapeMenuButton?.visibility = View.VISIBLE
                    _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                    _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                    _binding?.topLayout?.visibility = View.VISIBLE
                }
            }
            // Close dismisses the whole popup, and the quality entry builds and shows the quality
            // list.
            popupCloseClickListener = View.OnClickListener { dismissPopup() }
            qualityMenuClickListener = View.OnClickListener { showDynamicQualityMenu() }
            // Portrait shows the primary speed layout over the overlay, landscape the secondary
            // one over topLayout; any other orientation value does nothing.
            speedMenuClickListener = View.OnClickListener {
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        _binding?.speedLayoutPrimary?.root?.visibility = View.VISIBLE
                        _binding?.speedLayoutSecondary?.root?.visibility = View.GONE
                        _binding?.overlayLayout?.visibility = View.GONE
                    }
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        _binding?.speedLayoutPrimary?.root?.visibility = View.GONE
                        _binding?.speedLayoutSecondary?.root?.visibility = View.VISIBLE
                        _binding?.topLayout?.visibility = View.GONE
                    }
                }
            }
            // All five speed rows go through setSpeed, which stores the speed, restyles both menus
            // and applies it to the player.
            speedPointTwoClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.PontTwo) }
            speedHalfClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.Half) }
            speedNormalClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.Normal) }
            speedOnePointFiveClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.OnePointFive) }
            speedTwiceClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.Twice) }

            // doOnLayout runs once, after the next layout or at once if already laid out, and
            // parks the panel below its place by its own height so showPopUp can slide it up to 0.
            portraitPopupPanel.doOnLayout {
                panelWidth = _binding?.portraitPopupPanel?.width ?: 0
                panelHeight = _binding?.portraitPopupPanel?.height ?: 0
                _binding?.portraitPopupPanel?.translationY = panelHeight.toFloat()
            }

            // The landscape panel is parked to the right by its own width instead.
            landscapePopupPanel.doOnLayout {
                panelWidth = _binding?.landscapePopupPanel?.width ?: 0
                panelHeight = _binding?.landscapePopupPanel?.height ?: 0
                _binding?.landscapePopupPanel?.translationX = panelWidth.toFloat()
            }

            // The notices' login and join taps open the config's login and sign-up pages.
            noticeClickListener = View.OnClickListener { openSubWeb(sharedViewModel.getConfig()?.web?.front?.login) }
            // Each opens through openSubWeb, which on a tablet first forces portrait.
            liveJoinClickListener = View.OnClickListener { openSubWeb(sharedViewModel.getConfig()?.web?.front?.signup) }
            liveLoginClickListener = View.OnClickListener { openSubWeb(sharedViewModel.getConfig()?.web?.front?.login) }
        }
    }

    /**
     * Starts loading a content item at the given quality: sets currentContentType and the
     * analytics quality, loads the extra URL into the player web view, and launches the loader for
     * the type in lifecycleScope. Every call launches a new loader, which is how a quality change
     * or a login change reloads the content.
     */
    private fun handleContentData(contentData: ContentData?, quality: Quality) {
        LOG.info(">> handleContentData()")
        LOG.info("++ contentData: $contentData")
        LOG.info("++ isChangeQuality: $isChangeQuality")

        // Null data, type NONE or an empty id end the call before any field changes.
        if (contentData == null) return
        if (contentData.type == ContentType2.NONE) return
        if (contentData.contentId.isNullOrEmpty()) return

        // 콘텐츠 타입 저장
        currentContentType = contentData.type
        
        // 퀄リティ 설정
        qualityAnalytics = when (quality) {
            // Analytics reports AUTO as FHD; the other three map one to one.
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
                // For LIVE the existing player, if any, is reattached to this fragment before the
                // loader runs.
                mainPlayerView?.setPlayerFragment(this)
                lifecycleScope.launch {
                    LiveContentLoader.load(contentData, quality, this@PlayerFragment)
                }
            }
            ContentType2.VOD -> {
                // VOD 콘텐츠 처리
                val url = contentData.extra
                loadWebViewWithProgress(url, ContentType2.VOD)
                lifecycleScope.launch {
                    VodContentLoader.load(contentData, quality, this@PlayerFragment)
                }
            }
            // SMART_CLIP and UCC share the clip loader with CLIP.
            ContentType2.CLIP, ContentType2.SMART_CLIP, ContentType2.UCC -> {
                // CLIP 콘텐츠 처리
                val url = contentData.extra
                loadWebViewWithProgress(url, contentData.type)
                lifecycleScope.launch {
                    ClipContentLoader.load(contentData, quality, this@PlayerFragment)
                }
            }
            else -> {
                // 기타 콘텐츠 타입은 처리하지 않음
            }
        }
    }

    /**
     * Creates the orientation listener but does not enable it; the first enable comes in onResume.
     * A listener that cannot detect orientation is still stored, and enabling it then does
     * nothing, as OrientationEventListener does without a sensor.
     */
    private fun initOrientationListener() {
        val context = requireContext()
        val listener = PlayerOrientationListener(this, context)
        orientationEventListener = listener
        if (listener.canDetectOrientation()) {
            LOG.info("PlayerFragment: OrientationEventListener initialized and can detect orientation")
            return
        }
        LOG.info("PlayerFragment: OrientationEventListener cannot detect orientation")
    }

    /**
     * An empty URL hides the progress view and leaves the web view as it is.
     */
    private fun loadWebViewWithProgress(url: String?, contentType: ContentType2) {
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
        // Program template pages are recognised by the config's URL patterns for VOD and CLIP
        // only. This method only ever sets the flag to true, so a later non-matching URL keeps an
        // earlier true.
        if (patterns != null && UrlRouter.matches(url, patterns)) {
            binding.playerWebView.isProgramTemplate = true
        }
        // The web view stays INVISIBLE behind the progress view until onPageFinished shows it and
        // hides the progress 300 ms later.
        binding.playerWebProgress.visibility = View.VISIBLE
        binding.playerWebView.visibility = View.INVISIBLE
        binding.playerWebView.loadUrl(url)
    }

    /**
     * Updates the view model and the host activity with the new playing state.
     */
    private fun onPlayerStateChanged(isPlaying: Boolean) {
        viewModel.setPlayingStatus(isPlaying)
        playbackListener?.onPlaybackStateChanged(isPlaying)
        LOG.info("PlayerFragment: Playback status updated to $isPlaying")
    }

    /**
     * Handle device orientation changes detected by OrientationEventListener
     */
    fun onDeviceOrientationChanged(orientation: Int) {
        // With system auto-rotate off the device angle is ignored and the requested orientation
        // stays as it is.
        if (!isSystemAutoRotateEnabled()) return

        val screenOrientation = resources.configuration.orientation
        val screenState = if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) "Landscape" else "Portrait"
        LOG.info("PlayerFragment: Device=${orientation}°, Screen=$screenState")

        // Device to Landscape transition
        if ((orientation == 90 || orientation == 270) && screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only exactly 90 or 270 count as sideways; 85 does not. Turning the device sideways
            // while the screen is portrait hands the orientation back to the user setting, which
            // releases a portrait forced by onToggleFullScreen.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            return
        }

        // Device no longer sideways while the screen is still landscape
        if (orientation != 90 && orientation != 270 && screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Likewise, a device no longer sideways releases a forced landscape.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }
    
    private fun isSystemAutoRotateEnabled(): Boolean {
        return try {
            // 1 means auto-rotate is on.
            Settings.System.getInt(requireContext().contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
        } catch (e: Exception) {
            // If the setting cannot be read, auto-rotate is assumed on.
            true
        }
    }

    private fun millisToSeconds(millis: Long): Int {
        // Integer division truncates toward zero: 59,999 ms gives 59 and -500 ms gives 0.
        return (millis / 1000).toInt()
    }

    /**
     * True when any mini or picture-in-picture signal holds: the motion layout in end, floating or
     * docked, the activity in OS PiP mode, or the player's own PiP mode. False without a view.
     */
    private fun isPipSum(): Boolean {
        val binding = _binding ?: return false

        // Check mini player state
        val isMiniPlayerState = binding.playerMotionLayout.currentState == R.id.end ||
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

    /**
     * Fetches the ad at the head of the queue without removing it; the head is removed later by
     * playEnd, by initPlayer when the ad has no media, or by the error paths. An empty queue ends
     * the sequence and starts the main video.
     */
    fun playNextAdFromList(contentType: ContentType2) {
        LOG.info("playNextAdFromList: START - adTagList size = ${adTagList.size}")
        if (adTagList.isEmpty()) {
            LOG.info("playNextAdFromList: No more ads, playing main video")
            isPlayingAdSequence = false
            playMainVideo()
            return
        }
        val adTagInfo = adTagList[0]
        LOG.info("playNextAdFromList: Fetching ad at index 0: type=${adTagInfo.adType}, url=${adTagInfo.adUrl}")
        // FetchAdVast runs in lifecycleScope, so a pending fetch is dropped when the fragment is
        // destroyed.
        lifecycleScope.launch { FetchAdVast(adTagInfo,contentType,this@PlayerFragment)() }
    }

    /**
     * Releases the secondary player before taking it out of the container, then forgets it. The
     * flag is cleared even when there was no player.
     */
    private fun removeMultiViewPlayer() {
        multiViewPlayer?.let {
            LOG.info("removeMultiViewPlayer: Removing multi-view player")
            it.releaseAndRemove()
            mainPlayer.multiView.removeView(it)
            multiViewPlayer = null
        }
        isMultiViewVisible = false
    }
    /**
     * Restarts the full three-second wait rather than extending the remaining time.
     */
    private fun resetPipControllerHideTimer() {
        LOG.info("PlayerFragment: Resetting PIP controller hide timer")
        startPipControllerHideTimer()
    }
    /**
     * Brings the mini player back to full screen: the container card and any rounded CardView
     * inside the player get radius 0 before the transition, then the layout goes to its start
     * state and mini mode and controller are left.
     */
    private fun returnToMainScreen() {
        LOG.info("PlayerFragment: returnToMainScreen() called")
        
        try {
            val motionLayout = _binding?.playerMotionLayout
            // CRITICAL: Reset radius to 0 IMMEDIATELY before transition
            val cardView = motionLayout?.findViewById<CardView>(R.id.playerView)
            if (cardView != null) {
                cardView.radius = 0f
                cardView.invalidate()
                LOG.info("PlayerFragment: Set playerContainer CardView radius to 0")
            }
            
            // CRITICAL: Force GolfPlayerView radius to 0 (it might have been reset by layout)
            if (::mainPlayer.isInitialized) {
                // Only the first CardView child with a non-zero radius is changed, then the loop
                // stops.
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
            // exitMiniPlayerMode hides one controller by the player's mode; hidePipController then
            // fades out the mini buttons.
            hidePipController()
            
            LOG.info("PlayerFragment: Transitioned to full screen successfully")
            
        } catch (e: Exception) {
            LOG.error("PlayerFragment: Error returning to main screen: ${e.message}", e)
        }

        // Runs after the try block, so the player's PiP mode is cleared even when the transition
        // failed.
        mainPlayer.setPipMode(false)
    }

    /**
     * Sends one VAST tracking request for an ad event, at most once per event per ad model. The
     * isLiveContent argument is the gate: playerState passes its position test here, so
     * firstQuartile fires only when that test is true.
     */
    private fun sendAdTrackingLog(
        adModel: SbsAdVastModel,
        eventType: String, // e.g., "start", "impression", etc.
        isLiveContent: Boolean
    ) {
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
                LOG.error("Unknown ad tracking event type: $eventType")
                return
            }
        }

        // An event already marked is not sent again for this model.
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

        // The sent flag is set before this check, so an event with no URL counts as sent and is
        // not retried.
        if (url.isNullOrEmpty()) {
            LOG.info("Ad tracking URL is null or empty for event: $eventType")
            return
        }

        // Launch async tracking log
        lifecycleScope.launch {
            // The request runs in lifecycleScope and is dropped if the fragment is destroyed
            // first.
            SendAdTrackingLog(eventType, url)()
        }
    }
    /**
     * Scale 0 hides the mini buttons while they keep their layout size, and they stop taking
     * clicks and focus. Scale 1 brings back both the look and the input.
     */
    private fun setMiniPlayerButtonsSize(enabled: Boolean) {
        _binding?.apply {
            val gotoScreenButton = ivMiniGotoScreen
            val closeButton = ivMiniClose
            val playPauseButton = ivMiniPlayPause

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
    /**
     * Sets quality from the config's default for this content type. Codes 02, 05, 07 and 00 map to
     * SD, HD, FHD and AUTO; a missing or unknown code falls back to SD for LIVE, HD for VOD, CLIP
     * and UCC, and SD otherwise. Example: VOD with code 09 gets HD, LIVE with no code gets SD.
     */
    private fun setQualityByContentType(contentType: ContentType2) {
        val qualityValue: String? = when (contentType) {
            ContentType2.LIVE -> {
                sharedViewModel.config?.player?.defaultQuality?.live
            }
            ContentType2.VOD -> {
                sharedViewModel.config?.player?.defaultQuality?.vod
            }
            ContentType2.CLIP -> {
                sharedViewModel.config?.player?.defaultQuality?.clip
            }
            ContentType2.UCC -> {
                sharedViewModel.config?.player?.defaultQuality?.ucc
            }
            else -> null
        }

        // Set quality based on qualityValue from config
        quality = when {
            qualityValue.isNullOrEmpty() -> {
                // If value is null or empty, assign defaults based on contentType
                when (contentType) {
                    ContentType2.LIVE -> Quality.SD
                    ContentType2.VOD, ContentType2.CLIP, ContentType2.UCC -> Quality.HD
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
                    ContentType2.LIVE -> Quality.SD
                    ContentType2.VOD, ContentType2.CLIP, ContentType2.UCC -> Quality.HD
                    else -> Quality.SD
                }

            }
        }
    }







    /**
     * 공통 품질 설정 로직 - 동적 메뉴의 품질 변경을 위해 사용
     * @param buttonTag 버튼 식별자
     * @param buttonText 버튼에 표시할 텍스트 (옵셔널)
     */
    private fun setQualityFromDynamicMenu(quality: Quality, buttonTag: String, buttonText: String = buttonTag) {
        // buttonTag only serves as the default label; onDynamicQualityItemSelected passes the
        // source's media name as the tag and the label to show as buttonText.
        this.quality = quality
        isChangeQuality = true

        // 세로 모드와 가로 모드에 따라 적절한 품질 텍스트 표시 업데이트
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            _binding?.tvBottomMenuSettingQualityContent?.text = buttonText
            LOG.info("PlayerFragment: Updated tvBottomMenuSettingQualityContent to '$buttonText'")
        } else {
            _binding?.tvRightMenuSettingQualityContent?.text = buttonText
            LOG.info("PlayerFragment: Updated tvRightMenuSettingQualityContent to '$buttonText'")
        }

        // 어댑터의 선택 상태 업데이트
        qualityAdapter?.let { adapter ->
            adapter.items = adapter.items.map { item ->
                item.copy(isSelected = item.quality == quality)
            }
            // Every adapter item is copied with isSelected true only for the chosen quality, and
            // the whole list is redrawn.
            adapter.notifyDataSetChanged()
        }

        // 품질 변경 토스트 메시지 표시
        context?.let {
            // The toast text is the label followed by a fixed suffix.
            val message = "${buttonText}로 변경되었습니다"
            AnalyticsManager.showToast(it, message)
        }

        // The last step reloads the current content with the new quality, which relaunches its
        // loader and reloads the page in the player web view.
        LOG.info("PlayerFragment: Quality changed to ${quality.value} (${buttonText})")

        // 현재 콘텐츠 데이터를 다시 처리하여 품질 변경 적용
        handleContentData(viewModel.contentData.value, this.quality)
    }

    /**
     * 재생 속도를 설정하고 UI를 업데이트합니다.
     * @param speed 설정할 재생 속도
     */
    private fun setSpeed(speed: PlaybackSpeed) {
        // 선택한 속도 값 저장
        this.speed = speed

        // 속도 변경 상태 플래그 설정
        isChangeSpeed = true

        // 속도 값에 대한 표시 텍스트 결정
        val speedText = when (speed.value) {
            // The label is chosen by comparing speed values; a speed whose value matches none of
            // these five gets an empty label.
            PlaybackSpeed.PontTwo.value  -> getString(R.string.player_speed_menu_content_point_twp)
            PlaybackSpeed.PontFive.value  -> getString(R.string.player_speed_menu_content_point_five)
            PlaybackSpeed.Normal.value -> getString(R.string.player_speed_menu_content_normal)
            PlaybackSpeed.PontFifth.value -> getString(R.string.player_speed_menu_content_point_fifth)
            PlaybackSpeed.Twice.value -> getString(R.string.player_speed_menu_content_twice)
            else -> ""
        }


        // 화면 방향에 따라 다른 UI 업데이트 로직 적용
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 세로 모드 스피드 레이아웃
            _binding?.speedLayoutPrimary?.let {
                // applySpeedUI restyles both speed menus, not only the one passed.
                applySpeedUI(it, speed)
            }
            // 메뉴 버튼 클릭 및 속도 텍스트 업데이트
            _binding?.speedLayoutPrimary?.menuButton?.performClick()
            // Portrait writes the label to subtitleText and landscape to qualityText, each after
            // simulating a tap on that layout's menu button.
            _binding?.subtitleText?.text = speedText
        } else {
            // 가로 모드 스피드 레이아웃
            _binding?.speedLayoutSecondary?.let {
                applySpeedUI(it, speed)
            }
            // 메뉴 버튼 클릭 및 속도 텍스트 업데이트
            _binding?.speedLayoutSecondary?.menuButton?.performClick()
            _binding?.qualityText?.text = speedText
        }

        // Show toast message about speed change
        context?.let {
            // The toast formats the player_speed_toast string with the label; the speed itself is
            // applied to the current player last.
            val message = resources.getString(R.string.player_speed_toast, speedText)
            AnalyticsManager.showToast(it, message)
        }

        // 실제 플레이어에 속도 설정 적용
        mainPlayer.getCurrentPlayer().setPlaybackSpeed(speed.value)
    }

    /**
     * Switches the main player to ad mode and loads one ad, then logs the ad view. Any exception
     * moves on: the head of the queue is removed and the next ad fetched, or with no ads left the
     * main video plays.
     */
    private fun setupAdPlayback(adTag: SbsAdVastModel, contentType: ContentType2, adType: String) {
        try {
            LOG.info("setupAdPlayback: Setting up ad playback - adType=$adType")

            // Prepare the player for ad playback
            mainPlayer.setMode(PLAYER_MODE_AD)
            // Called right after the mode change so a minimised player shows its ad overlay
            // instead of the normal controls.
            syncMiniPlayerUiForContinuousPlayback("setupAdPlayback-after-setMode")

            mainPlayer.setVastInfo(adTag)
            // Index 0 receives the ad media; a null media URL becomes an empty string.
            mainPlayer.setMediaUrl(0, adTag.mediaUrl ?: "", "N")
            mainPlayer.setSkipOffset(adTag.skipOffset)

            // Log ad analytics
            val type = currentContentType
            if (type == null) {
                LOG.error("setupAdPlayback: currentContentType is null")
                return
            }

            // Types other than VOD, CLIP and CAM take their values from the live info.
            val contentTypeForAnalytics = when (type) {
                // Analytics fields follow currentContentType, not the contentType argument. CAM is
                // reported as UCC, and any type other than VOD, CLIP and CAM as LIVE with values
                // from onAir.
                ContentType2.VOD -> kr.co.raltalin.eventanalytics.model.ContentType.VOD
                ContentType2.CLIP -> kr.co.raltalin.eventanalytics.model.ContentType.CLIP
                ContentType2.CAM -> kr.co.raltalin.eventanalytics.model.ContentType.UCC
                else -> kr.co.raltalin.eventanalytics.model.ContentType.LIVE
            }

            // viewMode here is NORMAL; the preview mode is computed separately below.
            val viewMode = kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL

            // Get program ID from current content info; CAM falls back to "CAM2" when it is missing or empty
            val programIdValue = when (type) {
                ContentType2.VOD -> vodInfo?.ad25?.cmData?.programId ?: ""
                ContentType2.CLIP ->clipInfo?.ad25?.cmData?.programId ?: ""
                ContentType2.CAM -> clipInfo?.info?.program?.programId?.takeIf { it.isNotEmpty() } ?: "CAM2"
                else -> onAir?.ad25?.cmData?.programId ?: ""
            }

            // Get program title from current content info; CAM falls back to "CAM2" when it is missing or empty
            val programTitleValue = when (type) {
                ContentType2.VOD ->vodInfo?.info?.program?.programTitle ?: ""
                ContentType2.CLIP ->clipInfo?.info?.program?.programTitle ?: ""
                ContentType2.CAM -> clipInfo?.info?.program?.programTitle?.takeIf { it.isNotEmpty() } ?: "CAM2"
                else -> onAir?.info?.program?.programTitle ?: ""
            }

            // Get section from current content info.
            val sectionValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.program?.section ?: ""
                ContentType2.CLIP -> clipInfo?.info?.program?.section ?: ""
                // CAM uses fixed section, channel and corporator values instead of model data.
                ContentType2.CAM -> "CP"
                else -> onAir?.info?.section ?: ""
            }

            // Get channelId from current content info.
            val channelIdValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.channelId ?: ""
                ContentType2.CLIP ->clipInfo?.info?.channelId ?: ""
                ContentType2.CAM -> "S05"
                else -> onAir?.info?.channelId ?: ""
            }

            // Get corporator from current content info.
            val corporatorValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.program?.corporator ?: ""
                ContentType2.CLIP -> clipInfo?.info?.program?.corporator ?: ""
                ContentType2.CAM -> "Example Broadcaster"
                else -> onAir?.info?.program?.corporator ?: ""
            }

            // Service id: the ad clip id for VOD and CLIP, the media id for CAM, the channel id otherwise.
            val serviceIdValue = when (type) {
                ContentType2.VOD -> vodInfo?.ad25?.cmData?.clipId ?: ""
                ContentType2.CLIP -> clipInfo?.ad25?.cmData?.clipId ?: ""
                ContentType2.CAM -> clipInfo?.info?.mediaId ?: ""
                else -> onAir?.info?.channelId ?: ""
            }

            // Get contentName from current content info.
            val contentNameValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.title ?: ""
                ContentType2.CLIP -> clipInfo?.info?.title ?: ""
                ContentType2.CAM -> clipInfo?.info?.title  ?: ""
                else -> onAir?.info?.title ?: ""
            }

            // Get contentNumber from current content info; live content reports 0
            val contentNumberValue = when (type) {
                // Only VOD, CLIP and CAM have a content number and group; live reports 0 and an
                // empty group.
                ContentType2.VOD -> vodInfo?.info?.content?.number ?: 0
                ContentType2.CLIP -> clipInfo?.info?.content?.number  ?: 0
                ContentType2.CAM -> clipInfo?.info?.content?.number  ?: 0
                else -> 0
            }

            // Get contentGroup from current content info; live content reports an empty group
            val contentGroupValue = when (type) {
                ContentType2.VOD ->vodInfo?.info?.content?.division?: ""
                ContentType2.CLIP -> clipInfo?.info?.content?.division  ?: ""
                ContentType2.CAM -> clipInfo?.info?.content?.division  ?: ""
                else -> ""
            }

            // Get isPreview from current content info.
            val isPreviewValue = when (type) {
                // A previewYn of exactly Y selects PREVIEW; anything else, null included, is
                // NORMAL.
                ContentType2.VOD -> if (vodInfo?.info?.previewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
                ContentType2.CLIP -> if (clipInfo?.info?.previewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
                ContentType2.CAM -> if (clipInfo?.info?.previewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
                else -> if (onAir?.info?.onAirPreviewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
            }

            // Ad type preplus is logged at the PREPLUS position; any other type, the empty default
            // included, at PREROLL.
            AnalyticsManager.logAdView(
                if (adType == "preplus") AdPosition.PREPLUS else AdPosition.PREROLL, programIdValue, programTitleValue, sectionValue, channelIdValue, corporatorValue, serviceIdValue, contentNameValue, contentTypeForAnalytics, contentNumberValue, contentGroupValue, mIfa, isPreviewValue
            )

            LOG.info("setupAdPlayback: Ad setup completed successfully")
        } catch (e: Exception) {
            LOG.error("setupAdPlayback: Error during ad setup: ${e.message}", e)
            // Continue to next ad or main video
            if (adTagList.isNotEmpty()) {
                // Same recovery as initPlayer's: drop the failed ad and try the next one.
                adTagList.removeAt(0)
                playNextAdFromList(currentContentType!!)
            } else {
                isPlayingAdSequence = false
                playMainVideo()
            }
        }
    }

    /**
     * Builds the quality list for the current content into the given layout. Sources come from
     * onAir, vodInfo or clipInfo by type; each source whose code is 00, 02, 05 or 07 becomes an
     * item, other codes are dropped, and items are sorted by the declaration order of Quality.
     * Example: codes 02, 05 and 99 give two items, SD and HD.
     */
    private fun setupDynamicQualityMenu(
        qualityLayout: View?,
        qualityListView: RecyclerView?,
        isPrimary: Boolean,
        currentRscUse: String? = "05" // 현재 선택된 mediaRscUse 값 (기본값: 고화질)
    ) {
        LOG.info("=== PlayerFragment: setupDynamicQualityMenu() START ===")
        LOG.info("PlayerFragment: currentRscUse=$currentRscUse")

        // Nothing happens without both views, or without sources for the current type.
        if (qualityLayout == null || qualityListView == null) {
            return
        }

        // 현재 콘텐츠 타입에 따라 mediaSourceList 가져오기
        val mediaSourceList = when (currentContentType) {
            ContentType2.LIVE -> {
                onAir?.source?.mediaSourceList
            }

            ContentType2.VOD -> {
                vodInfo?.source?.mediaSourceList
            }

            ContentType2.CLIP, ContentType2.HIGHLIGHT -> {
                clipInfo?.source?.mediaSourceList
            }

            else -> null
        }

        if (mediaSourceList == null || mediaSourceList.isEmpty()) {
            return
        }

        LOG.info("PlayerFragment: mediaSourceList size: ${mediaSourceList.size}")

        // 현재 선택된 화질 텍스트 업데이트
        val selectedItem = mediaSourceList.find { it.mediaRscUse?.equals(currentRscUse, ignoreCase = true) == true }
        // Label for the current code; an unknown code shows the matching source's media name, or
        // the fixed default label when none matches.
        val qualityText = when (currentRscUse) {
            "00" -> "자동화질"
            "02" -> "일반화질"
            "05" -> "고화질"
            "07" -> "초고화질"
            else -> selectedItem?.mediaName ?: "일반화질"
        }

        LOG.info("PlayerFragment: Setting quality text to '$qualityText' for currentRscUse=$currentRscUse")

        // 포트레이트 모드
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            _binding?.tvBottomMenuSettingQualityContent?.text = qualityText
            LOG.info("PlayerFragment: Updated tvBottomMenuSettingQualityContent to '$qualityText'")
        }
        // 라디스케이프 모드
        else {
            _binding?.tvRightMenuSettingQualityContent?.text = qualityText
            LOG.info("PlayerFragment: Updated tvRightMenuSettingQualityContent to '$qualityText'")
        }

        // QualityItem 리스트 생성
        val qualityItems = mediaSourceList.mapNotNull { mediaSource ->
            // mediaRscUse 값에 따라 Quality enum 매핑
            val quality = when (mediaSource.mediaRscUse) {
                "00" -> Quality.AUTO  // 자동화질
                "02" -> Quality.SD    // 일반화질
                "05" -> Quality.HD    // 고화질
                "07" -> Quality.FHD   // 초고화질
                else -> null
            }

            // isSelected compares with the quality field, not with currentRscUse, so the mark
            // follows what this fragment last requested.
            quality?.let {
                QualityItem(
                    quality = it,
                    mediaName = mediaSource.mediaName ?: "",
                    qualityText = mediaSource.quality ?: "",
                    mediaRscUse = mediaSource.mediaRscUse ?: "",
                    isSelected = it == this.quality  // 현재 재생 화질과 일치
                )
            }
        }.sortedBy { it.quality.ordinal }

        LOG.info("PlayerFragment: Created ${qualityItems.size} quality items")

        // An empty list leaves the label updated but the old adapter in place.
        if (qualityItems.isEmpty()) {
            LOG.error("PlayerFragment: qualityItems is empty!")
            return
        }

        // 각 항목 로그 출력
        qualityItems.forEachIndexed { index, item ->
            LOG.info("PlayerFragment: Item[$index]: ${item.mediaName} - ${item.qualityText}")
        }

        // RecyclerView 초기화 - LayoutParams 체크
        qualityListView.adapter = null
        // Dropping the old adapter and layout manager makes the RecyclerView discard its current
        // item views before the new ones are set.
        qualityListView.layoutManager = null

        // LayoutParams가 제대로 설정되어 있는지 확인
        val currentLayoutParams = qualityListView.layoutParams
        LOG.info("PlayerFragment: Current layoutParams - width=${currentLayoutParams?.width}, height=${currentLayoutParams?.height}")

        // height가 0으로 되어 있으면 수정
        if (currentLayoutParams != null) {
            // A height of 0 would leave the list no room, so it becomes WRAP_CONTENT; missing
            // params are created as MATCH_PARENT by WRAP_CONTENT.
            if (currentLayoutParams.height == 0) {
                LOG.error("PlayerFragment: LayoutParams height is 0! Forcing to WRAP_CONTENT")
                currentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                qualityListView.layoutParams = currentLayoutParams
            }
        } else {
            // LayoutParams가 없으면 생성
            qualityListView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }


        // LinearLayoutManager 설정
        qualityListView.layoutManager = LinearLayoutManager(requireContext())

        // Adapter 설정 - 재생해상도 정보를 서버 정보에서 가져옴
        // 콜백을 Fragment의 onDynamicQualityItemSelected 메서드로 연결
        qualityAdapter = QualityAdapter(
            qualityItems,
            currentRscUse,
            { selectedItem -> onDynamicQualityItemSelected(this, isPrimary, selectedItem) }
        )
        // A new adapter on every call; clicks go to onDynamicQualityItemSelected, with isPrimary
        // telling it which menu to close.
        qualityListView.adapter = qualityAdapter

        // Layout과 QualityList 레이아웃 재요청
        qualityLayout.requestLayout()
        qualityListView.requestLayout()

        // QualityList를 다시 한 번 확실하게 레이아웃 재계산
        qualityListView.post {
            // After the current pass, refreshQualityListLayout measures the list by hand if it
            // still has no height.
            refreshQualityListLayout(qualityLayout, qualityListView)
        }

        LOG.info("=== PlayerFragment: setupDynamicQualityMenu() END ===")
    }

    /**
     * Plays a live stream in the secondary player, muted, so only the main player is heard until
     * changeVolume swaps them.
     */
    fun setupMultiViewPlayerContent(url: String) {
        LOG.info("setupMultiViewPlayerContent url : " + url)

        multiViewPlayer?.setMode(PLAYER_MODE_LIVE)
        multiViewPlayer?.setMediaUrl(0, url, "N")
        multiViewPlayer?.setVolume(0.0f)


    }

    /**
     * 포트레이트/라디스케이프에 따라 다른 동적 화질 메뉴 표시
     */
    private fun showDynamicQualityMenu() {

        // Opens the quality list that matches the orientation and content type, hiding the overlay
        // in portrait or topLayout in landscape beneath it. The list itself is built in a post on
        // the menu's root, after the visibility change.
        val isLandscape =
            resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT

        // 현재 콘텐츠 타입에 따라 mediaSourceList 가져오기
        val mediaSourceList = when (currentContentType) {
            ContentType2.LIVE -> {
                onAir?.source?.mediaSourceList
            }

            ContentType2.VOD -> {
                vodInfo?.source?.mediaSourceList
            }

            ContentType2.CLIP, ContentType2.HIGHLIGHT -> {
                clipInfo?.source?.mediaSourceList
            }

            else -> null
        }
        // A null source list opens nothing; an empty list opens the menu, but
        // setupDynamicQualityMenu then builds no items.
        if (mediaSourceList == null) return


        // LIVE uses the companion's primary and secondary setups, which read onAir.
        if (currentContentType == ContentType2.LIVE) {
            if (!isLandscape) {
                _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.VISIBLE
                _binding?.overlayLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutPrimary?.root?.post {
                    postPrimaryQualityMenuSetup(this)
                }

            } else {
                _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.VISIBLE
                _binding?.topLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutSecondary?.root?.post {
                    postSecondaryQualityMenuSetup(this)
                }
            }
        } else if (currentContentType == ContentType2.VOD) {
            // VOD portrait goes through postVodQualityMenuSetup; VOD landscape calls the setup
            // directly with vodInfo's current code.
            if (!isLandscape) {
                // VOD - Primary에 VOD 화질정보 업데이트
                _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.VISIBLE

                _binding?.overlayLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutPrimary?.root?.post {
                    postVodQualityMenuSetup(this)
                }
            } else {   // VOD - 라디스케이프에서는 Secondary에 vod 화질정보 업데이트
                _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.VISIBLE
                _binding?.topLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutSecondary?.root?.post {
                    setupDynamicQualityMenu(
                        _binding?.qualityDynamicLayoutSecondary?.root,
                        _binding?.qualityDynamicLayoutSecondary?.qualityList,
                        isPrimary = false,
                        vodInfo?.source?.mediaSource?.mediaRscUse
                    )
                }
            }
        } else {
            // Every other type, including CLIP, HIGHLIGHT and UCC, reads clipInfo's current code.
            if (!isLandscape) {
                _binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.VISIBLE

                _binding?.overlayLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutPrimary?.root?.post {
                    setupDynamicQualityMenu(
                        _binding?.qualityDynamicLayoutPrimary?.root,
                        _binding?.qualityDynamicLayoutPrimary?.qualityList,
                        isPrimary = true,
                        clipInfo?.source?.mediaSource?.mediaRscUse
                    )
                }
            } else {
                _binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.VISIBLE
                _binding?.topLayout?.visibility = View.GONE

                _binding?.qualityDynamicLayoutSecondary?.root?.post {
                    setupDynamicQualityMenu(
                        _binding?.qualityDynamicLayoutSecondary?.root,
                        _binding?.qualityDynamicLayoutSecondary?.qualityList,
                        isPrimary = false,
                        clipInfo?.source?.mediaSource?.mediaRscUse
                    )
                }
            }
        }
    }



    /**
     * Any earlier timer is cancelled first, so at most one hide is pending.
     */
    private fun startPipControllerHideTimer() {
        cancelPipControllerHideTimer()
        pipControllerHideHandler = android.os.Handler(android.os.Looper.getMainLooper())
        pipControllerHideRunnable = Runnable { hidePipController() }
        pipControllerHideHandler?.postDelayed(pipControllerHideRunnable!!, PIP_CONTROLLER_HIDE_DELAY)
        LOG.info("PlayerFragment: PIP controller hide timer started (${PIP_CONTROLLER_HIDE_DELAY}ms)")
    }

    /**
     * Brings the mini player overlay in line with the player's mode; it returns unless the player
     * is in PiP mode, the layout is in a mini state, or the OS PiP mode is on.
     */
    fun syncMiniPlayerUiForContinuousPlayback(reason: String) {
        if (!::mainPlayer.isInitialized || _binding == null) return

        val isMiniState = binding.playerMotionLayout.currentState == R.id.end ||
            binding.playerMotionLayout.currentState == R.id.notice_open_start ||
            binding.playerMotionLayout.currentState == R.id.end ||
            binding.playerMotionLayout.currentState == R.id.notice_close_start
        val isSystemPipActive = activity?.isInPictureInPictureMode == true
        if (!mainPlayer.pipMode && !isMiniState && !isSystemPipActive) return

        LOG.info("syncMiniPlayerUiForContinuousPlayback reason=$reason playMode=${mainPlayer.playMode}")

        // All three full-size controllers are hidden in the mini view.
        mainPlayer.hideAdController()
        mainPlayer.hideMainController()
        mainPlayer.hideSubController()

        // In ad mode the mini ad overlay is shown at full opacity with full-size buttons and the
        // player's own ad UI hidden; otherwise the overlay goes and the buttons shrink to 0.
        if (mainPlayer.playMode == PLAYER_MODE_AD) {
            binding.clMiniAd.visibility = View.VISIBLE
            binding.clMiniAd.alpha = 1f
            setMiniPlayerButtonsSize(true)
            mainPlayer.hideAdUi()
        } else {
            binding.clMiniAd.visibility = View.GONE
            binding.clMiniAd.alpha = 0f
            setMiniPlayerButtonsSize(false)
        }

        // hidePipController acts only when the controller is visible, and then also shrinks the
        // buttons again, so the ad branch's full-size buttons remain only when the controller was
        // already hidden.
        hidePipController()
    }

    /**
     * Only logs the controller's repeat flag.
     */
    private fun updateABRepeatUIStateInPlayer(){
        val isRepeating = mainPlayer.controller.repeatEnabled
        LOG.info("GolfPlayerView updateABRepeatUI isRepeating : $isRepeating")
        LOG.info("PlayerController updateABRepeatUI isRepeating : $isRepeating")
    }

    override fun backClick() {
        // Landscape is released to SCREEN_ORIENTATION_UNSPECIFIED before the fragment is popped,
        // so the next screen is not held in the forced orientation.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        popFragment()
    }

    /**
     * Swaps the two live streams. Example: main on M and multi on S; afterwards main plays S,
     * multi plays M, multiMainUrl is S and multiSubUrl is M.
     */
    override fun changeMultiView() {
        var temp = multiMainUrl
        mainPlayer.setMediaUrl(0, multiSubUrl, "N")
        multiViewPlayer?.setMediaUrl(0, temp, "N")

        temp = multiSubUrl
        multiSubUrl = multiMainUrl
        multiMainUrl = temp
    }

    override fun changeVolume(isOn: Boolean) {
        LOG.info("changeVolume")
        // Exactly one player is audible. isOn true gives sound to the main player and stops and
        // hides the lottie indicator; false gives it to the secondary player and shows the
        // indicator playing.
        if(isOn) {
            multiViewPlayer?.setVolume(0f)
            mainPlayer.setVolume(1f)
            mainPlayerView?.multiLottieView?.pauseAnimation()
            mainPlayerView?.multiLottieView?.visibility = View.INVISIBLE
        }else {
            multiViewPlayer?.setVolume(1f)
            mainPlayer.setVolume(0f)
            mainPlayerView?.multiLottieView?.playAnimation()
            mainPlayerView?.multiLottieView?.visibility = View.VISIBLE
        }
    }

    /**
     * 채팅 버튼 클릭 핸들러
     */
    override fun chatClick() {
        // Toggles the live chat. Opening loads the chat URL into the web view, runs the chatClose
        // to chatOpen transition, hides the mode controls and marks the controller's chat button.
        val motionLayout = binding.playerMotionLayout

        LOG.info("isChatOn : $isChatOn")

        isChatOn = !isChatOn
        isCloseChatClick = false

        if (isChatOn) {
            // With no chat URL the method returns here, before the multi-view check.
            val url = getLiveChatUrl()
            if (url.isEmpty()) {
                return
            }

            _binding?.webView?.visibility = View.VISIBLE // a close before hid it
            _binding?.webView?.loadUrl(url)

            motionLayout.setTransition(R.id.chatClose, R.id.chatOpen)
            motionLayout.transitionToEnd()

            mainPlayer.controller.hideModeControls()

            mainPlayer.controller.setChatUi(isChatOn)
        }

        // Chat and multi-view are not shown together, so a visible multi-view is hidden.
        if (isMultiViewVisible) hideMultiViewPlayer()
    }


    fun hidePanel() {

    }

    /**
     * Closes whichever panel is open and clears all four chat and comment flags.
     */
    override fun closeChatOrComment() {
        LOG.info("closeChatOrComment")
        super.closeChatOrComment()

        val currentOrientation = resources.configuration.orientation

        binding.playerMotionLayout.let { motionLayout ->

            isChatOn = false
            isReplyOn = false
            isCloseChatClick = true
            isCloseReplyClick = true

            // Landscape animates tranVisibleChat to tranGoneChat and unmarks both controller
            // buttons.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                motionLayout.setTransition(R.id.tranVisibleChat, R.id.tranGoneChat)
                motionLayout.transitionToEnd()

                mainPlayer.controller.setChatUi(false)
                mainPlayer.controller.setReplyUi(false)
                _binding?.webView?.visibility = View.GONE

                LOG.info("closeChatOrComment: Landscape animation completed")
            } else {
                // Portrait mode - use ConstraintSet directly
                val constraintSet: ConstraintSet = motionLayout.getConstraintSet(motionLayout.currentState)
                // Portrait edits the constraint set of the current state in place and re-registers
                // it with updateState, so cl_chat_holder is GONE without a transition;
                // openChatOrComment makes it VISIBLE the same way.
                val chatHolderPanel = constraintSet.getConstraint(R.id.cl_chat_holder)

                chatHolderPanel.propertySet.visibility = View.GONE

                motionLayout.updateState(motionLayout.currentState, constraintSet)
                _binding?.webView?.visibility = View.GONE
                LOG.info("closeChatOrComment: Portrait animation completed")
            }
        }
    }

    /**
     * Closes the split chat or comment panel with the landscape transition whatever the
     * orientation, without calling the base implementation.
     */
    override fun closeDivideCLick() {
        LOG.info("closeDivideCLick")

        val currentOrientation = resources.configuration.orientation

        binding.playerMotionLayout.let { motionLayout ->

            isChatOn = false
            isReplyOn = false
            isCloseChatClick = true
            isCloseReplyClick = true

            motionLayout.setTransition(R.id.tranVisibleChat, R.id.tranGoneChat)
            motionLayout.transitionToEnd()

            mainPlayer.controller.setChatUi(false)
            mainPlayer.controller.setReplyUi(false)
            _binding?.webView?.visibility = View.GONE

            LOG.info("closeDivideCLick: Completed")
        }
    }

    override fun closeMultiView() {
        hideMultiViewPlayer()
        // The main player may have been muted by changeVolume, so its volume goes back to full.
        mainPlayer.setVolume(1f)
    }

    override fun getSubToolbar(): SubToolBar? {
        return _binding?.toolBar
    }

    /**
     * Slides the open settings panel out over 200 ms and resets its submenus. The end action,
     * PlayerTask kind 23 or 24, reaches hidePortraitPopupPanel or hideLandscapePopupPanel, which
     * hide the panel and background and clear isShowPopup. With no popup shown nothing happens.
     */
    override fun dismissPopup() {

        // Portrait mode
        if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(isShowPopup) {
                _binding?.portraitPopupPanel?.animate()
                    ?.translationY(panelHeight.toFloat())
                    ?.setDuration(200)
                    ?.withEndAction(PlayerTask(this,23))
                    ?.start()

                // bottomLayout 표시 여부 확인
                val playerBottomMenuLayout = _binding?.portraitPopupPanel
                // Submenus are reset while the panel slides, so the next open starts on the top
                // menu.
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
                _binding?.landscapePopupPanel?.animate()
                    ?.translationX(panelWidth.toFloat())
                    ?.setDuration(200)
                    ?.withEndAction(PlayerTask(this,24))
                    ?.start()

                // gestureLayout 표시 여부 확인
                val playerRightMenuLayout = _binding?.landscapePopupPanel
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
     * Leaves mini mode in the player and hides one controller by mode: the main controller in ad
     * mode, the ad controller in live mode, the sub controller in VOD or clip mode.
     */
    fun exitMiniPlayerMode() {
        if (::mainPlayer.isInitialized) {
            LOG.info("PlayerFragment: exitMiniPlayerMode() called")
            mainPlayer.exitMiniPlayerMode()

            when {
                mainPlayer.playMode == PLAYER_MODE_AD -> {
                    mainPlayer.hideMainController()
                }
                mainPlayer.playMode == PLAYER_MODE_LIVE -> {
                    mainPlayer.hideAdController()
                }
                mainPlayer.playMode == PLAYER_MODE_VOD || mainPlayer.playMode == PLAYER_MODE_CLIP -> {
                    mainPlayer.hideSubController()
                }
            }
            isMiniPlayer = false
        } else {
            LOG.info("PlayerFragment: mainPlayer not initialized, cannot exit mini player mode")
        }

    }

    fun forceExitMiniPlayerMode(layout: PlayerMotionLayout) {
        LOG.info("PlayerFragment: forceExitMiniPlayerMode() called")
        try {
            // Works on the motion layout in _binding: the tranGoneMini to tranVisibleMini
            // transition is set at progress 0, and MotionResetTask kind 1 is posted to run after
            // the current frame. Any exception in this method is logged.
            _binding?.playerMotionLayout?.let { motionLayout ->
                LOG.info("PlayerFragment: Forcing MotionLayout to start state")
                LOG.info("PlayerFragment: Current MotionLayout state before: ${motionLayout.currentState}")
                LOG.info("PlayerFragment: Current progress before: ${motionLayout.progress}")

                motionLayout.setTransition(R.id.tranGoneMini, R.id.tranVisibleMini)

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
                mainPlayer.exitMiniPlayerMode()
                LOG.info("PlayerFragment: mainPlayer.exitMiniPlayerMode() called")
            }

            // MiniController 숨기기
            hideMiniController()
            // setPipMode skips quietly without a player; setPipUi(0f) makes the mini ad overlay
            // transparent.
            setPipMode(false)
            setPipUi(0f)

            LOG.info("PlayerFragment: forceExitMiniPlayerMode() completed")

        } catch (e: Exception) {
            LOG.error("PlayerFragment: Error in forceExitMiniPlayerMode: ${e.message}", e)
        }
    }

    /**
     * On a tablet whose player is not in mini mode, forces sensor portrait and runs callback 500
     * ms later, returning true; the caller must then leave the work to callback. On phones or in
     * mini mode it returns false and the caller does the work itself.
     */
    fun forcePortraitWithMiniPlayer(callback: () -> Unit): Boolean {
        // smallestScreenWidthDp of at least 600 counts as a tablet: 600 and 720 do, 411 does not.
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600

        if(!isTablet) {
            return false
        }

        if(!isMiniPlayer) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

            forcePortraitRunnable?.let {
                mainHandler.removeCallbacks(it)
            }

            // A new request replaces a pending one, so only the latest callback runs.
            // DispatchRunnable kind 8 ends in the companion's runCallback.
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
     * Null instead of throwing when the player does not exist yet.
     */
    val mainPlayerView: GolfPlayerView?
        get() = if (::mainPlayer.isInitialized) mainPlayer else null

    /**
     * -1 when no A point is set, as clearABRepeatInternal leaves it.
     */
    override fun getRepeatAPointMs(): Long {
        return mainPlayer.controller.repeatA
    }

    override fun getRepeatBPointMs(): Long {
        return mainPlayer.controller.repeatB
    }

    /**
     * Builds the ad parameter string from the current field values. The SbsContentTask thread and
     * SbsInfoCoroutine are started but not awaited, so the string uses whatever mSbsTransactionID,
     * mSbsUUID and limitAd hold when they are read.
     */
    fun getSbsParameter(contentType: ContentType2): String {
        val model = SbsInfoModel()
        Thread(SbsContentTask(this, contentType, 0)).start()
        // The transaction id and UUID are URL-encoded before use. The resulting ifa
        // is also stored in mIfa.
        model.tid = URLEncoder.encode(mSbsTransactionID, "UTF-8")
        // URL encoding with UTF-8 turns a space into + and other reserved characters into percent
        // escapes; mIfa keeps the encoded form.
        model.ifa = URLEncoder.encode(mSbsUUID, "UTF-8")
        mIfa = model.ifa
        // Gender, age and start delay are fixed values.
        model.gender = "0"
        model.age = "99"
        val modelName = Build.MODEL
        LOG.debug("getModel() Name=$modelName")
        model.model = modelName
        model.startdelay = "0"
        // Runs on Dispatchers.IO within lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) { SbsInfoCoroutine(this@PlayerFragment, null)() }
        model.lmt = limitAd
        return model.toParameterString()
    }

    override fun getWebView(): GolfWebView? {
        return _binding?.playerWebView
    }

    override fun getWebType(): GolfWebView.WebViewType {
        return GolfWebView.WebViewType.PLAYER
    }

    /**
     * Back press in priority order: web history first, then closing the preview notice screen,
     * then the chat or comment panel, and last shrinking to the mini player, on a tablet after
     * forcing portrait.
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

                    // On a tablet the mini mode is entered from the posted callback 500 ms later;
                    // otherwise at once below.
                    val isForcePortrait = forcePortraitWithMiniPlayer { mainPlayerView?.enterMiniPlayerMode() }

                    if(!isForcePortrait) {
                        mainPlayerView?.enterMiniPlayerMode()
                    }
                }
            }
        }
    }

    /**
     * Closes one layer per back press and returns true when it consumed the press. Portrait panel
     * first: an open quality list, then an open speed list, then the panel itself; then the same
     * order for the landscape panel. Example: with the quality list open, the first press closes
     * the list and the second the panel.
     */
    fun handleBackPressedInSettingMenu(): Boolean {
        LOG.info("PlayerFragment: handleBackPressedInSettingMenu() called")

        // bottomLayout 표시 여부 확인
        val playerBottomMenuLayout = _binding?.portraitPopupPanel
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
        val playerRightMenuLayout = _binding?.landscapePopupPanel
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

    /**
     * Same as hidePipController.
     */
    fun hideMiniController() {
        hidePipController()
    }

    fun initPlayer(
        adsInfo: SbsAdVastModel?,
        haveAD: Boolean,
        contentType: ContentType2,
        adType: String = "",
    ) {
        // Makes sure the main player exists, then plays the ad described by adsInfo or moves on;
        // playMainVideo calls it with null when no player exists yet.
        LOG.logger.info("initPlayer: START - ad url = ${adsInfo?.mediaUrl}, haveAD = $haveAD, adType = $adType")

        // Without a view or context nothing happens at all.
        _binding?.let { binding ->
            val currentContext = context ?: return

            // Hook the PiP controller callbacks into the motion layout
            binding.playerMotionLayout.setPipControllerListener(this)

            // Create the main player instance if it hasn't been created yet.
            if (!this::mainPlayer.isInitialized) {
                LOG.logger.info("initPlayer: Creating new GolfPlayerView")
                // The first call creates the player with that call's haveAD and adds it to fill
                // playerView; later calls only reattach it.
                mainPlayer = GolfPlayerView(currentContext, haveAD, this, sharedViewModel)
                mainPlayer.setPlayerFragment(this)

                // Adding the custom player to the fragment's layout
                binding.playerView.addView(
                    mainPlayer,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                )
                binding.playerView.elevation = 0f
            } else {
                // If it exists, just attach it to this fragment again
                LOG.logger.info("initPlayer: Reusing existing GolfPlayerView")
                mainPlayer.setPlayerFragment(this)
            }


            // No ad media: drop the current ad tag and move on
            if (adsInfo?.mediaUrl.isNullOrEmpty()) {
                // The no-media test comes before the haveAD test, so a null adsInfo lands here
                // whatever haveAD says: the head of the queue is dropped, and the next ad plays if
                // any remain, else the main video.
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
                // A real ad with haveAD false is skipped and the main video plays; the queue is
                // left as it is.
                playMainVideo()
                return
            }

            try {
                mainPlayer.getCurrentPlayer()

                LOG.logger.info("initPlayer: Stopping and clearing player for new ad")
                // setupAdPlayback handles its own failures; this catch covers getCurrentPlayer and
                // anything thrown from setupAdPlayback's own recovery.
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

    /**
     * Fades the dim layer and the three mini buttons out over 200 ms, then sets them GONE, and
     * returns at once when already hidden. The visible flag is cleared at the end of the method,
     * before the fades finish, so a showPipController during the fade starts a fresh show.
     */
    fun hidePipController() {
        LOG.logger.info("PlayerFragment: hidePipController() called")
        if (!isPipControllerVisible) return

        // The buttons shrink and stop taking clicks before the fade starts, and the auto-hide
        // timer is cancelled.
        setMiniPlayerButtonsSize(false)

        cancelPipControllerHideTimer()
        
        // Animate binding.shadowView fade out.
        _binding?.vMiniDim?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            _binding?.vMiniDim?.visibility = View.GONE
        }?.start()

        // Animate binding.closeIcon fade out and then hide it.
        _binding?.ivMiniPlayPause?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            _binding?.ivMiniPlayPause?.visibility = View.GONE
        }?.start()

        // Animate binding.settingsIcon fade out and then hide it.
        _binding?.ivMiniClose?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            _binding?.ivMiniClose?.visibility = View.GONE
        }?.start()

        // Animate binding.fullscreenIcon fade out and then hide it.
        _binding?.ivMiniGotoScreen?.animate()?.alpha(0f)?.setDuration(200)?.withEndAction {
            _binding?.ivMiniGotoScreen?.visibility = View.GONE
        }?.start()

        // Update the flag to indicate the controller is now hidden.
        isPipControllerVisible = false
    }


    /**
     * Exact enum tests: SMART_CLIP and HIGHLIGHT count as neither clip nor VOD.
     */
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
    /**
     * Panels stay VISIBLE while sliding out and only go GONE in the dismiss end action, so this
     * still reports true during those 200 ms.
     */
    fun isVisiblePlayerSettingMenu(): Boolean {
        if ((_binding?.portraitPopupPanel != null && _binding?.portraitPopupPanel?.visibility == View.VISIBLE
                    || (_binding?.landscapePopupPanel != null && _binding?.landscapePopupPanel?.visibility == View.VISIBLE))
        ) return true
        else return false
    }

    /**
     * LIVE checks the live login notice, other types the regular one. Uses binding, so it throws
     * without a view.
     */
    fun isPreviewUIYN(): Boolean {
        if (currentContentType == ContentType2.LIVE) return binding.noticeLoginLiveLayout.root.visibility == View.VISIBLE
        else return binding.noticeLoginLayout.root.visibility == View.VISIBLE
    }

    /**
     * Logs and returns the interface's default answer.
     */
    override fun isDisallowTouch(): Boolean {
        LOG.logger.info("isDisallowTouch")
        return super<IPipControllerListener>.isDisallowTouch()
    }
     /**
      * False until the player exists.
      */
     fun isPipMode(): Boolean {
        return ::mainPlayer.isInitialized && mainPlayer.isPipMode
    }

    /**
     * Rebuilds the layout for a new orientation while the activity keeps running. A minimised
     * player going to landscape leaves mini mode; portrait either stays mini or restores the
     * normal portrait constraints and controller; landscape pins the player to the bottom and
     * restores an open chat or comment panel. A visible multi-view has its buttons relinked at the
     * end.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The go-to-screen mini button is selected in landscape; this runs even before a player
        // exists.
        _binding?.ivMiniGotoScreen?.isSelected = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // CRITICAL: Check if fragment is still initialized
        if (!::mainPlayer.isInitialized) {
            // Without a player nothing else is adjusted.
            LOG.info("onConfigurationChanged: mainPlayer not initialized, skipping configuration change handling")
            return
        }

        
        // 커스텀 OrientationEventListener 재활성화
        enableOrientationListener()
        
        // CardView radius를 0으로 설정 (orientation 변경 시에도 유지)
        _binding?.playerMotionLayout?.findViewById<androidx.cardview.widget.CardView>(com.veltavo.talvozo.R.id.playerView)?.let { cardView ->
            cardView.radius = 0f
            // Radius 0 on the player card is reapplied after each rotation.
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
        
        // A minimised player, by any isPipSum signal, rotated to landscape: offsets left by the
        // mini layout are zeroed, mini mode is cleared and the mini overlay and buttons are
        // hidden.
        if (isMiniPlayerToLandscape) {
            // Mini player -> Landscape transition
            LOG.info("PlayerFragment: onConfigurationChanged - Mini player to Landscape transition detected")

            motionLayout.findViewById<View>(R.id.playerView)?.let { playerContainer ->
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

            mainPlayer.setPipMode(false)
            isMiniPlayer = false
            binding.clMiniAd.visibility = View.GONE
            binding.clMiniAd.alpha = 0f
            binding.ivMiniPlayPause.visibility =View.GONE
            binding.ivMiniClose.visibility = View.GONE
            binding.ivMiniGotoScreen.visibility =View.GONE

            setMiniPlayerButtonsSize(false)  // normal size
            LOG.info("PlayerFragment: onConfigurationChanged - Mini player ad UI hidden")


            // The portrait to landscape transition is set and parked at progress 0.
            motionLayout.setTransition(R.id.portrait, R.id.landscape)
            motionLayout.setProgress(0f)
            motionLayout.requestLayout()
            
            // 200 ms later the player controls are brought back through resetControllerHideTimer.
            Handler(Looper.getMainLooper()).postDelayed({
                mainPlayer.resetControllerHideTimer()
            }, 200)

            _binding?.toolBar?.visibility = View.GONE
        } else {
            when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                LOG.info("Configuration changed to PORTRAIT")
                // 멀티뷰 상태 확인 및 닫기
                if (isMultiViewVisible) {
                    // Multi-view is kept only in landscape.
                    LOG.info("onConfigurationChanged: Portrait mode, hiding multi-view")
                    hideMultiViewPlayer()
                }
                
                // 축소 모드 상태 체크
                if (motionLayout.currentState == R.id.end || 
                    motionLayout.currentState == R.id.mini || 
                    motionLayout.currentState == R.id.mini_to_next) {
                    // 이미 축소 모드인 경우
                    LOG.info("PlayerFragment: Landscape to Portrait - maintaining mini player state")
                    // A layout in end, mini or mini_to_next stays minimised: start to end at
                    // progress 1, PiP mode on and the fragment flag set.
                    _binding?.toolBar?.visibility = View.VISIBLE
                    
                    motionLayout.setTransition(R.id.start, R.id.end)
                    motionLayout.setProgress(1.0f)
                    
                    // isMiniPlayer 상태 유지
                    mainPlayer.setPipMode(true)
                    isMiniPlayer = true

                    syncMiniPlayerUiForContinuousPlayback("onConfigurationChanged-landscape-to-portrait")
                    // This return also skips the multi-view relinking at the end of the method.
                    return
                } else {
                    // 일반 portrait 모드
                    _binding?.toolBar?.visibility = View.VISIBLE

                    // Normal portrait: the bottom link added in landscape is removed, then the
                    // controller gets its portrait look by mode.
                    val constraints = ConstraintSet()
                    constraints.clone(binding.playerMotionLayout)
                    // Clearing the bottom side undoes the bottom-to-parent link made in landscape,
                    // so the view is no longer stretched to the bottom of the root.
                    if (currentContentType == ContentType2.LIVE) {
                        // Live mode: Detach the live player view's bottom
                        constraints.clear(R.id.liveMainPlayerView, ConstraintSet.BOTTOM)
                    } else {
                        // Non-live mode: Detach the player view's bottom
                        constraints.clear(R.id.mainPlayerView, ConstraintSet.BOTTOM)
                    }
                    constraints.applyTo(binding.playerMotionLayout)

                    // Restore player UI to normal state (undo landscape settings)
                    val controller = mainPlayer.controller
                    LOG.info("setPortraitUIMode")
                    val playerType = controller.controllerMode
                    val controllerBinding = controller.binding
                    // VOD and clip controllers hide the landscape-only buttons and gaps and show
                    // the enter-full-screen icon.
                    if (playerType == PLAYER_MODE_VOD || playerType == PLAYER_MODE_CLIP) {
                        controllerBinding?.vodLandscapeGap?.visibility = View.GONE
                        controllerBinding?.ivVodFullscreen?.setImageResource(R.drawable.ic_fullscreen)
                        controllerBinding?.ivVodReply?.visibility = View.GONE
                        controllerBinding?.ivVodMulti?.visibility = View.GONE
                        controllerBinding?.ivVodLock?.visibility = View.GONE
                        controllerBinding?.vodReplyGap?.visibility = View.GONE
                        controllerBinding?.vodMultiGap?.visibility = View.GONE
                        controllerBinding?.vodLockGap?.visibility = View.GONE
                    } else if (playerType == PLAYER_MODE_LIVE) {
                        controllerBinding?.ivLiveFullscreen?.setImageResource(R.drawable.ic_fullscreen)
                        controllerBinding?.liveLandscapeGap?.visibility = View.GONE
                        controllerBinding?.ivLiveChat?.visibility = View.GONE
                        controllerBinding?.ivLiveMulti?.visibility = View.GONE
                        controllerBinding?.ivLiveLock?.visibility = View.GONE
                        controllerBinding?.liveChatGap?.visibility = View.GONE
                        LOG.info("setPortraitUIMode Live : ${mainPlayer.sharedViewModel?.isTimeMachineOn}")
                        // The time machine button is visible only while sharedViewModel reports
                        // time machine on.
                        if (mainPlayer.sharedViewModel?.isTimeMachineOn == true) {
                            controllerBinding?.liveTimeMachineGap?.visibility = View.GONE
                            controllerBinding?.ivLiveTimeMachine?.visibility = View.VISIBLE
                        } else {
                            controllerBinding?.liveTimeMachineGap?.visibility = View.GONE
                            controllerBinding?.ivLiveTimeMachine?.visibility = View.GONE
                        }
                        controllerBinding?.ivLiveRotate?.visibility = View.VISIBLE
                        controllerBinding?.liveSeekBarGap?.visibility = View.GONE
                        controllerBinding?.liveTickSeekBar?.showTickTexts(false)
                    }

                    // No chat or comment open: the player web view is GONE in the start state and
                    // the chat web view is hidden.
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
                            val url = if (contentData.type == ContentType2.LIVE) getLiveChatUrl() else getCommentUrl()
                            // The URL is loaded again only when it differs from the one showing,
                            // so an open page keeps its place.
                            if (url.isNotEmpty() && _binding?.webView?.url != url) {
                                LOG.info("PlayerFragment: Reloading URL in portrait: $url")
                                _binding?.webView?.loadUrl(url)
                            }
                        }

                        // Open panel in portrait: the web view is made VISIBLE in the start state
                        // and both controller buttons are unmarked.
                        val startSet = motionLayout.getConstraintSet(R.id.start)
                        startSet.getConstraint(R.id.playerWebView).propertySet.visibility = View.VISIBLE
                        motionLayout.updateState(R.id.start, startSet)
                        mainPlayer.controller.setChatUi(false)
                        mainPlayer.controller.setReplyUi(false)
                        LOG.info("PlayerFragment: Portrait - Chat/Reply UI restored")
                    }

                    // start to end at progress 0 leaves the layout in the full player state.
                    motionLayout.setTransition(R.id.start, R.id.end)
                    motionLayout.setProgress(0f)
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                LOG.info("Configuration changed to LANDSCAPE")

                // Set toolbar visibility to GONE in landscape mode
                _binding?.toolBar?.visibility = View.GONE

                val constraints = ConstraintSet()
                constraints.clone(binding.playerMotionLayout)
                // Pinning the bottom side to the parent's bottom with no margin lets the player
                // fill the screen height. Portrait clears this link again.
                if (currentContentType == ContentType2.LIVE) {
                    // Live mode: Pin the live player view's bottom to the parent
                    constraints.connect(R.id.liveMainPlayerView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                } else {
                    // Non-live mode: Pin the player view's bottom to the parent
                    constraints.connect(R.id.mainPlayerView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                }
                // The bottom link is applied, then the controller switches to its landscape look.
                constraints.applyTo(binding.playerMotionLayout)

                mainPlayer.controller.setLandscapeUiMode()

                // An open chat or comment panel is reloaded if needed and shown by running
                // portrait to landscape to its end.
                if (isChatOn || isReplyOn) {
                    LOG.info("PlayerFragment: Restoring chat/reply in landscape mode")
                    
                    // URL 재로드 (필요한 경우)
                    val contentData = viewModel.contentData.value
                    if (contentData != null) {
                        val url = if (contentData.type == ContentType2.LIVE) getLiveChatUrl() else getCommentUrl()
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
                    mainPlayer.resetControllerHideTimer()

                    // Setup UI for each type
                    when (currentContentType) {
                        // LIVE marks the chat button; REPLAY2, REPLAY and POD_HOUR mark the reply
                        // button; other types mark neither.
                        ContentType2.LIVE -> {
                            mainPlayer.controller.setChatUi(true)
                            LOG.info("PlayerFragment: Landscape - Chat UI set to true")
                        }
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
                    // Without a panel the transition is only prepared at progress 0 and the chat
                    // web view is hidden.
                    motionLayout.setProgress(0f)
                    _binding?.webView?.visibility = View.GONE
                }
            }
        }

            // Re-link buttons if multi-view is currently visible
            if (isMultiViewVisible && mainPlayer.multiView != null) {
                // The dragged multi-view carries linked buttons; after the rebuild they are linked
                // again and given its current translation so they sit over it.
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


    /** Raises the elevation of the player layers */
    fun adjustElevation(progress: Float) {
        // Fixed elevations whatever the progress: menu 100 above topLayout 80 above the web view
        // 70 above the player 36.
        binding.playerView.elevation = 36f
        binding.topLayout.elevation = 80f
        binding.playerViewMenu.elevation = 100f
        binding.playerWebView.elevation = 70f
    }

    fun onPlaybackResumed() {
        // Resume and pause send the same callback, with the new state.
        playbackListener?.onPlaybackStateChanged(true)
    }

    /**
     * Paused counterpart of onPlaybackResumed.
     */
    fun onPlaybackPaused() {
        playbackListener?.onPlaybackStateChanged(false)
    }

    override fun lockClick() {
        // A second lock while already locked does nothing.
        if (savedRequested != null) return
        // Save the current orientation and lock the screen to it
        savedRequested = activity?.requestedOrientation
        // SCREEN_ORIENTATION_LOCKED keeps whatever rotation the screen has now.
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        context?.let {
            AnalyticsManager.showToast(it, resources.getString(R.string.txt_top_100))
        }
        isLock = true
    }
    /**
     * Only logs.
     */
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
        // Starts from the player's analytics view mode; LIVE switches it to PREVIEW when the onAir
        // preview flag is Y.
        var viewMode = playerModel.analyticsViewMode
        val contentId: String
        val duration: Int
        val currentPos: Int

        when (currentContentType) {
            ContentType2.LIVE -> {
                contentId = onAir?.info?.channelId.toString()
                if (onAir?.info?.onAirPreviewYn == "Y") {
                    viewMode = ViewMode.PREVIEW
                }
                // Live content reports duration and position 0.
                duration = 0;
                currentPos = 0
            }

            ContentType2.VOD -> {
                // VOD and CLIP use the ad clip id as content id, UCC the media id; duration comes
                // from the current player and position from the seek bar, both in whole seconds.
                // Example: 125,400 ms gives 125.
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
                contentId = clipInfo?.info?.mediaId ?: ""
                duration = millisToSeconds(playerModel.getCurrentPlayer().duration)
                currentPos = millisToSeconds(playerModel.seekbarPosition)
            }

            else -> {
                // Other types send an empty id with zeros.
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
        // activityType is false for every report sent from here.
        AnalyticsManager.contentPlayStatus(contentId, viewStatusModel)

    }

    /**
     * Sets the player height from its width and an aspect ratio of width over height. Example:
     * width 1080 and ratio 16/9 give 1080 / 1.7778 = 607.5, truncated to 607. Before layout the
     * width is 0 and nothing changes; a ratio of 0 gives Infinity, which toInt turns into
     * Int.MAX_VALUE.
     */
    fun adjustHeightAfterRatio(ratio: Float) {
        val parentWidth = binding.playerView.width
        if (parentWidth <= 0) return

        val newHeight = (parentWidth / ratio).toInt()
        val params = binding.playerView.layoutParams
        params.height = newHeight
        binding.playerView.layoutParams = params
    }

    /**
     * Only logs; the companion's disableControllerFade and disableControllerAutoHide end here.
     */
    fun disableHideController() {
        LOG.logger.info("disableHideController")
    }
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // The host must implement OnPlaybackStateChangedListener; any other host fails at attach
        // with a RuntimeException.
        if (context is OnPlaybackStateChangedListener) {
            playbackListener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnPlaybackStateChangedListener"
            )
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The activity-scoped view model is fetched before the observer is registered.
        super.onCreateView(inflater, container, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity())[PlayerViewModel::class.java]

        // A null value leaves currentContentType as it was. Each new content (handleBundle sets it)
        // is loaded; the NONE placeholder loads nothing. The observer stops with the view's
        // lifecycle.
        viewModel.contentData.observe(viewLifecycleOwner) { contentData ->
            contentData?.let { currentContentType = it.type }
            // Observing with the view lifecycle means a new view's observer receives the latest
            // content data again, as LiveData delivers its current value to new observers, so
            // recreating the view reloads the content.
            handleContentData(contentData, quality)
        }

        _binding = FragmentPlayerBinding.inflate(inflater, container, false)

        // Default state ids for setBegin and setEnd.
        begin = R.id.start
        end = R.id.end

        return binding.root
    }

    
    override fun onPause() {
        // Sensor callbacks stop while paused and the secondary player pauses; the main player
        // keeps its state here.
        super.onPause()
        
        // Disable orientation detection
        disableOrientationListener()
        
        // Pause multi-view player
        multiViewPlayer?.exoPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.instance.info("PlayerFragment: onDestroy() called")
        try {
            // By now onDestroyView has normally set _binding to null, and these calls then do
            // nothing; the catch logs anything the destroy calls throw.
            _binding?.playerWebView?.destroy()
            _binding?.webView?.destroy()
        } catch (e: Exception) {
            LOG.instance.error(e)
        }
    }

    override fun onDestroyView() {
        // The posted portrait callback is removed first so it cannot run after the view is gone.
        forcePortraitRunnable?.let { mainHandler.removeCallbacks(it) }
        forcePortraitRunnable = null
        super.onDestroyView()
        LOG.instance.info("PlayerFragment: onDestroyView() called")
        // Resetting under the lock lets the next view send content_play again for the same
        // content.
        synchronized(contentPlayLock) {
            isSendContentPlay = false
            lastContentId = null
        }

        // Allow the screen to turn off again
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LOG.instance.info("PlayerFragment: Screen auto-off flag restored")

        // The listener is disabled and dropped, and the mini controller timer cancelled.
        disableOrientationListener()
        orientationEventListener = null
        cancelPipControllerHideTimer()

        if (::mainPlayer.isInitialized) {
            try {
                LOG.instance.info("PlayerFragment: Releasing ExoPlayer")
                // Releases the main player and reports playback stopped; failures are logged.
                mainPlayer.release()
                viewModel.setPlayingStatus(false)
            } catch (e: Exception) {
                LOG.instance.error("PlayerFragment: Error releasing ExoPlayer: ${e.message}", e)
            }
        }

        // With the view leaving the window, hideMultiViewPlayer removes the secondary player
        // directly instead of fading it.
        if (isMultiViewVisible) {
            LOG.instance.info("onConfigurationChanged: Portrait mode, hiding multi-view")
            hideMultiViewPlayer()
        }

        previewThumbnailCache.cache.evictAll()

        // Both web views stop loading, drop their history and clear their caches, disk files
        // included, before the binding is released.
        _binding?.playerWebView?.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
        }
        _binding?.webView?.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
        }
        // Cleared last because every step above reads it.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // The host activity is no longer notified.
        playbackListener = null
    }


    // ----- IPipControllerListener Implementation -----
    override fun onTogglePipController() {
        // A tap on the mini player shows or hides its controller.
        super.onTogglePipController()
        LOG.instance.info("onTogglePipController")
        togglePipController()
    }

    /**
     * Only logs after the default behaviour.
     */
    override fun onHidePipController() {
        super.onHidePipController()
        LOG.instance.info("onHidePipController")
    }

    override fun onShowPipController() {
        super.onShowPipController()
        LOG.instance.info("onShowPipController")
    }

    override fun onStopTrackingTouch(position: Long) {
        TODO("Not yet implemented")
    }

    override fun onMiniPlayerControllerClick(id: Int) {
        super.onMiniPlayerControllerClick(id)
        LOG.instance.info("onMiniPlayerControllerClick id : $id")
        // Taps are ignored while the play/pause button is fully transparent, that is, while the
        // controller is hidden. Without a view alpha is null, which is not 0f, so the switch still
        // runs.
        val alpha = _binding?.ivMiniPlayPause?.alpha
        LOG.instance.info("onMiniPlayerControllerClick isVisible : $alpha")
        if (alpha == 0f) return

        when (id) {
            R.id.ivMiniClose -> {
                // Close mini player
                LOG.instance.info("Mini Close button clicked via controller")
                closeMiniPlayer()
            }

            R.id.ivMiniGotoScreen -> {
                // Return to the main screen
                LOG.instance.info("Mini Goto Screen button clicked via controller")
                returnToMainScreen()
            }

            R.id.ivMiniPlayPause -> {
                LOG.instance.info("Mini PlayPause button clicked via controller")
                // Toggle play/pause
                if (::mainPlayer.isInitialized) {
                    // Play/pause follows the player's isPlaying and swaps the icon; the hide timer
                    // then restarts, keeping the controller for another three seconds.
                    if (mainPlayer.getCurrentPlayer().isPlaying) {
                        pipPauseAction()
                        _binding?.ivMiniPlayPause?.setImageResource(R.drawable.ic_pipplay)
                    } else {
                        pipPlayAction()
                        _binding?.ivMiniPlayPause?.setImageResource(R.drawable.ic_pipauto)
                    }
                }

                resetPipControllerHideTimer()
            }

            else -> {
                // Any other id toggles the controller.
                togglePipController()
            }
        }
    }

    override fun onMiniPlayerScaled() {
        super.onMiniPlayerScaled()
        LOG.instance.info("onMiniPlayerScal\u2202ed")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keep screen on during video playback
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LOG.instance.info("PlayerFragment: Screen will stay on during video playback")

        // Register interfaces for player web content
        _binding?.webView?.apply {
            // The fragment is registered as the web view's script and view interface.
            webScriptInterface = this@PlayerFragment
            webViewInterface = this@PlayerFragment
            webViewType = GolfWebView.WebViewType.PLAYER
        }

        LOG.instance.info(">> onViewCreated()")

        // Created here and first enabled in onResume.
        initOrientationListener()

        // Check current orientation and apply proper layout
        val currentOrientation = resources.configuration.orientation
        LOG.instance.info("PlayerFragment: onViewCreated - current orientation: $currentOrientation")
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape mode - hide toolbar
            LOG.instance.info("PlayerFragment: onViewCreated - Hiding playerSubToolBar for landscape")
            _binding?.toolBar?.visibility = View.GONE
        } else {
            // Portrait mode - show toolbar
            _binding?.toolBar?.visibility = View.VISIBLE
        }

        // Set landscape constraints for MotionLayout if in landscape
        _binding?.playerMotionLayout?.let { motionLayout ->

            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                LOG.instance.info("PlayerFragment: onViewCreated - Setting landscape initial state")
                // Set landscape transition
                motionLayout.setTransition(
                    R.id.start_transition_landscape, R.id.start_transition_landscape_only
                )
                // In landscape the layout starts on the landscape transition at progress 0, and
                // handleBundle is posted to run after the current frame. handleBundle is also
                // called directly at the end of this method, so in landscape it runs twice.
                motionLayout.progress = 0f
                motionLayout.post {
                    handleBundle()
                }
            }
            motionLayout.requestLayout()
        }

        // Reads the fragment arguments; this is how content starts loading when the view is
        // created.
        handleBundle()
    }

    // ----- PlayerEventListener Implementation -----
    override fun onPlayerPlayingStatusChanged(playing: Boolean) {
        LOG.instance.info("PlayerFragment: Received onPlayerPlayingStatusChanged: $playing")
        LOG.instance.info("PlayerFragment: Current ViewModel isPlaying value before update: ${viewModel.isPlaying.value}")
        // The view model is updated and the host notified right away; the player layout refresh is
        // posted to run after this callback.
        viewModel.setPlayingStatus(playing)
        
        // Update UI elements in fullscreen mode
        Handler(Looper.getMainLooper()).post {
            mainPlayer.refreshLayout("playing status")
        }
        
        // Notify the playback state listener (MainActivity) about the change
        playbackListener?.onPlaybackStateChanged(playing)
        LOG.instance.info("PlayerFragment: Notified MainActivity about playback state change: $playing")
    }

    /**
     * Passed on only when the host is MainActivity.
     */
    override fun onVideoEnded() {
        LOG.instance.info("PlayerFragment: Video ended")
        (activity as? MainActivity)?.onVideoEnded()
    }

    /**
     * Flips between portrait and landscape by forcing the sensor variant of the other orientation.
     */
    override fun onToggleFullScreen() {
        LOG.instance.info("onToggleFullScreen called in PlayerFragment")

        val activity = requireActivity()
        // Toggle based on the current orientation
        // FullScreen mode on (Landscape) -> Force Portrait
        // FullScreen mode off (Portrait) -> Sensor Landscape (Landscape or Reverse_Landscape)
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LOG.instance.info("Requesting PORTRAIT orientation")
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                // Disabling the listener stops onDeviceOrientationChanged from handing orientation
                // back to the user setting, which would rotate back while the device is still
                // sideways; onConfigurationChanged enables it again after the rotation.
                disableOrientationListener()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                LOG.instance.info("Requesting LANDSCAPE orientation")
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }

    }

    override fun onLoginStatusChanged(status: ActivityResult) {
        super.onLoginStatusChanged(status)
        LOG.instance.info(">> onLoginStatusChanged()")
        LOG.instance.info("++ login: $status")

        // The player web view always reloads, the chat web view only when shown, and the content
        // is reloaded with the current quality except for CLIP.
        _binding?.playerWebView?.reload()
        _binding?.webView?.let { webView ->
            if (webView.visibility == View.VISIBLE) {
                _binding?.webView?.reload()
            }
        }

        if (viewModel.contentData.value?.type == ContentType2.CLIP) {
            return
        }
        handleContentData(viewModel.contentData.value, quality)

    }

    override fun openChatOrComment() {
        // Opens the live chat for LIVE content or the comment panel otherwise, when a URL exists.
        super.openChatOrComment()

        val orientation = resources.configuration.orientation
        val contentData = viewModel.contentData.value 
        if (contentData == null) return
        val url: String
        if (contentData.type == ContentType2.LIVE) {
            url = getLiveChatUrl()
        } else {
            url = getCommentUrl()
        }
        if (url.isEmpty()) {
            LOG.instance.info("openChatOrComment: URL is empty")
            return
        }

        LOG.instance.info("openChatOrComment: orientation=$orientation, url=${url}")

        val motionLayout = binding.playerMotionLayout

        // LIVE sets the chat flag, other types the reply flag.
        when (contentData.type) {
            ContentType2.LIVE -> {
                isChatOn = true
                isCloseChatClick = false
            }

            else -> {
                isReplyOn = true
                isCloseReplyClick = false
            }
        }


        // Update WebView and show panel
        _binding?.webView?.visibility = View.VISIBLE
        _binding?.webView?.loadUrl(url)

        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Portrait edits the current state's constraint set in place so cl_chat_holder
                // shows without a transition; closeChatOrComment hides it the same way.
                val constraintSet = motionLayout.getConstraintSet(motionLayout.currentState)
                constraintSet.getConstraint(R.id.cl_chat_holder).propertySet.visibility = View.VISIBLE
                motionLayout.updateState(motionLayout.currentState, constraintSet)

                LOG.instance.info("openChatOrComment: Portrait scene transition completed")
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                _binding?.webView?.visibility = View.VISIBLE
                // Landscape runs the landscape start transition to its end, shows the controls and
                // marks the chat or reply button.
                motionLayout.setTransition(
                    R.id.start_transition_landscape,
                    R.id.start_transition_landscape_only
                )
                motionLayout.transitionToEnd()

                mainPlayer.controller.let { controller ->
                    mainPlayer.resetControllerHideTimer()
                    when (contentData.type) {
                        ContentType2.LIVE -> {
                            controller.setChatUi(true)
                        }

                        else -> {
                            controller.setReplyUi(true)
                        }
                    }
                }

                LOG.instance.info("openChatOrComment: Landscape split completed")
            }
        }
    }

    /**
     * Takes a new content bundle, possibly while the fragment is detached or its state saved.
     */
    override fun onNewBundle(bundle: Bundle) {
        super.onNewBundle(bundle)
        // Detached or after a state save, the bundle waits in pendingBundle for onResume; a newer
        // bundle replaces an older one.
        if (!isAdded) {
            // Fragment is not yet attached or in detached state, defer processing
            pendingBundle = bundle
            return
        }
        
        // Check fragment manager state before processing
        if (parentFragmentManager.isStateSaved) {
            pendingBundle = bundle
            return
        }
        
        // Safe to process the bundle now
        LOG.instance.info(">> onNewBundle()")
        // The bundle becomes the arguments so handleBundle's default reads it, and history is
        // cleared after the next page so back cannot return to the previous content's pages.
        arguments = bundle
        handleBundle(clearHistory = true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        _binding?.let { binding ->
            val liveWebView = binding.playerWebView
            val loadingView = binding.playerWebProgress
            if (liveWebView != null && loadingView != null) {
                // Only the player web view's page reveals it and hides the progress view 300 ms
                // later.
                if (view == liveWebView) {
                    if (liveWebView.visibility != View.VISIBLE) {
                        liveWebView.visibility = View.VISIBLE
                    }
                    // Hide the loading view shortly after the page is shown
                    if (loadingView.visibility == View.VISIBLE) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            loadingView.visibility = View.GONE
                        }, 300L)
                    }
                }
                // The history clear runs on whichever page finishes first after the flag is set,
                // and only once.
                if (clearHistoryWhenPageEnd) {
                    liveWebView.clearFormData()
                    liveWebView.clearHistory()
                    clearHistoryWhenPageEnd = false
                }
            }
        }
    }

    /**
     * Toggles A-B repeat from the controller's A and B points.
     */
    override fun onRepeatToggleAndSetRequested(isABRepeating: Boolean) {
        val currentExoPlayer = mainPlayer.getCurrentPlayer()

        if (currentExoPlayer == null) {
            return
        }

        val repeating = mainPlayer.controller.repeatEnabled
        LOG.instance.info("2 onRepeatToggleAndSetRequested() isABRepeating : $isABRepeating")
        // A running repeat is cleared.
        if (repeating) {
            // Case 1: Currently repeating, so CLEAR/DISABLE the repeat
            clearABRepeatInternal()
        } else {
            // Not currently repeating: take the A point from the controller and start the repeat
            val currentPositionMs = currentExoPlayer.currentPosition
            val durationMs = currentExoPlayer.duration

            // Unknown or zero duration leaves everything unchanged.
            if (durationMs <= 0L) {
                return
            }

            // A comes from the controller. Inside the branch below B minus A is at most 0, so the
            // second test reduces to A lying before the end of the media, and then B moves to that
            // end.
            repeatA_Ms = mainPlayer.controller.repeatA
            // Example: A 40,000 ms, B -1 and duration 120,000 ms: B becomes 120,000. With A -1 and
            // B -1, B also becomes the duration and A stays -1.
            if (repeatA_Ms >= mainPlayer.controller.repeatB) {
                if ((mainPlayer.controller.repeatB - repeatA_Ms) < 1000L && durationMs > repeatA_Ms) {
                    mainPlayer.controller.repeatB = durationMs
                }
                // If B still is not after A, as when A is at or past the end, the whole repeat is
                // reset and reported.
                if (repeatA_Ms >= mainPlayer.controller.repeatB) {
                    mainPlayer.controller.repeatA = -1L
                    mainPlayer.controller.repeatB = -1L
                    mainPlayer.controller.repeatEnabled = false
                    updateABRepeatUIStateInPlayer()
                    onABRepeatStateChanged(
                        isABRepeating,
                        repeatA_Ms,
                        mainPlayer.controller.repeatB
                    )
                    return
                }
            }
            LOG.instance.info("A-B Repeat SET and STARTED. A: $repeatA_Ms, B: ${mainPlayer.controller.repeatB}")
            // Seek to A point if current position is outside the A-B segment
            if (currentExoPlayer.currentPosition >= mainPlayer.controller.repeatB ||
                currentExoPlayer.currentPosition < repeatA_Ms
            ) {
                LOG.instance.info("A-B Repeat SET and seekTo. A: $repeatA_Ms")
                // Playback jumps to A only when the position lies outside A to B. Example: A
                // 40,000 and B 90,000: position 100,000 seeks to 40,000, position 60,000 stays.
                currentExoPlayer.seekTo(repeatA_Ms)
            }
        }

        // Both the set and the clear paths end by reporting the new state.
        updateABRepeatUIStateInPlayer()
        onABRepeatStateChanged(isABRepeating, repeatA_Ms, mainPlayer.controller.repeatB)
    }


    /**
     * Handles open main web logic.
     */
    override fun openMainWeb(url: String?, clearHistory: Boolean) {
        // When forcePortraitWithMiniPlayer returns true, this call stops here. The passed lambda
        // opens the page afterwards, through the base class, so it does not ask again.
        if (forcePortraitWithMiniPlayer { super.openMainWeb(url, clearHistory) }) return
        super.openMainWeb(url, clearHistory)
    }

    /**
     * Handles open sub web logic.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun openSubWeb(url: String?) {
        // Same handover as openMainWeb: a true result ends this call and leaves the opening to
        // the lambda.
        if (forcePortraitWithMiniPlayer { super.openSubWeb(url) }) return
        super.openSubWeb(url)
    }


    override fun openWebLink(url: String, isAdClick: Boolean) {
        // An ad click first sends the current ad's click tracking, with true as the gate so no
        // position test stops it.
        if (isAdClick) {
            vastInfo?.let {
                sendAdTrackingLog(it, "click", true)
            }
        }
        // The URL is then opened through AppUpdateUtils.openBrowser in every case.
        AppUpdateUtils.openBrowser(this, url)
    }

    override fun pipClick() {
        // Posted to the main looper, so returnToMainScreen runs on the UI thread about half a
        // second after the click rather than inside it; then the activity enters PiP (PlayerTask 1).
        Handler(Looper.getMainLooper()).postDelayed({
            returnToMainScreen()
            PlayerTask(this, 1).run()
        }, 500L)
    }

    /**
     * Pauses the current player on the UI thread and reports not playing. runOnUiThread runs at
     * once when already on that thread and posts otherwise, while the view model is updated
     * immediately either way. Returns false without a player or when the activity is gone, since
     * requireActivity then throws.
     */
    fun pipPauseAction(): Boolean {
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

    /**
     * Play counterpart of pipPauseAction, with the same threading and return rules.
     */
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

    /**
     * Stops playback and empties the player's media list; the player instance stays and can be
     * given new media. Returns false without a player or on an exception.
     */
    fun pipStopAndReleasePlayer(): Boolean {
        if (!::mainPlayer.isInitialized) {
            LOG.info("PlayerFragment: pipStopAndReleasePlayer - mainPlayer not initialized")
            return false
        }
        return try {
            val currentPlayer = mainPlayer.getCurrentPlayer()
            LOG.info("PlayerFragment: pipStopAndReleasePlayer - stopping player")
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

    /**
     * Called when ad or content playback ends. After an ad it sends skip or complete tracking and
     * moves to the next ad or the main video; after the content it shows the preview notice or
     * reports completion.
     */
    override fun playEnd(mode: Int, adEnd: Boolean, skip: Boolean) {
        LOG.info(">> PlayerFragment playAdEnd adEnd : $adEnd, skip: $skip")
        // Content ending hides the mini ad overlay.
        if (!adEnd){ // 본편 시작 시 AD overlay 숨김
            binding.clMiniAd.visibility = View.GONE
            binding.clMiniAd.alpha = 0f
        }
        when(currentContentType){
            ContentType2.LIVE -> {
                if (adEnd) {
                    // 광고가 완료/스킵되었는지 추적
                    vastInfo?.let {
                        if (skip) {
                            sendAdTrackingLog(it, "skip", true)
                        } else {
                            sendAdTrackingLog(it, "complete", true)
                        }
                    }

                    // Inside an ad sequence the finished ad is removed, then the next one is
                    // fetched or, with none left, ad playback finishes and the main video starts.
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
                            // finishAdPlayback runs before playMainVideo on every path in this
                            // method that goes from an ad to the main video.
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
            ContentType2.NONE -> TODO()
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
                    // Preview is true when either vodInfo or clipInfo is marked Y, whatever the
                    // current type, and shows the login notice instead of reporting completion.
                    if (isPreview) {
                        LOG.info("PlayerFragment playEnd - preview mode")
                        binding.noticeLoginLayout.root.visibility = View.VISIBLE
                    } else {
                        // Content id for the completion report: the ad clip id for VOD and CLIP,
                        // the media id for other non-live types.
                        val contentId = when(currentContentType){
                            ContentType2.VOD -> vodInfo?.ad25?.cmData?.clipId ?: ""
                            ContentType2.CLIP -> clipInfo?.ad25?.cmData?.clipId ?: ""
                            ContentType2.LIVE, ContentType2.NONE, null -> ""
                            else -> clipInfo?.info?.mediaId ?: ""
                        }

                        LOG.info("AnalyticsManager contentPlayComplete")
                        // viewSec is 0 and activityType false in the completion report.
                        AnalyticsManager.contentPlayStatus(contentId, ViewStatusModel(mainPlayer.analyticsViewMode, qualityAnalytics,
                            millisToSeconds(mainPlayer.getCurrentPlayer().duration), millisToSeconds(mainPlayer.seekbarPosition), 0, false))

                        if (currentContentType == ContentType2.CLIP) {
                            val handleClipNextScript = "window.handleClipNext();"
                            // For CLIP the player web page's window.handleClipNext is called; the
                            // result is ignored.
                            getWebView()?.evaluateJavascript(handleClipNextScript) { result ->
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
        // Plays the content itself once ads are done or absent, after hiding the mini ad overlay.
        LOG.info(">> playMainVideo mode : $currentContentType")
        
        // Handle null binding
        if (_binding == null) {
            // Without a view nothing happens.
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
            // Creates the player on demand; with no ad to show, initPlayer then plays the main video
            // itself, so this call ends here and does not play it a second time.
            initPlayer(null, false, currentContentType!!)
            // A missing player is created first; initPlayer with null ad info decides what plays
            // next, so this call stops here.
            return
        }
        
        binding.clMiniAd.visibility = View.GONE
        binding.clMiniAd.alpha = 0f
        
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _binding?.toolBar?.visibility = View.GONE
            LOG.info("playMainVideo: Landscape - playerSubToolBar hidden")
        }
        
        when (currentContentType) {
            ContentType2.LIVE -> {
                LOG.info("PlayerFragment: playMainVideo - LIVE mode")
                mainPlayer.setMode(PLAYER_MODE_LIVE)
                // setupMainVideo sets the stream now; playback starts 100 ms later on the main
                // looper.
                setupMainVideo(this)
                Handler(Looper.getMainLooper()).postDelayed({
                    mainPlayer.startPlayback(isAd = false)
                }, 100)
                mainPlayer.controller.setLiveTitle(onAir?.info?.title ?: "")

                // Screen mode for the content_play report follows the current orientation.
                var viewMode = ViewScreenMode.PORTRAIT
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                    viewMode = ViewScreenMode.PORTRAIT
                } else{
                    viewMode = ViewScreenMode.LANDSCAPE
                }

                val previewMode = if (onAir?.info?.onAirPreviewYn == "Y") ViewMode.NORMAL else ViewMode.NORMAL

                // content_play is sent once per channel id; an empty id sends nothing.
                checkAndSendContentPlay(onAir?.info?.channelId ?: "") {
                    sendLiveAnalytics(this, viewMode)
                }
            }
            ContentType2.VOD -> {
                LOG.info("PlayerFragment: playMainVideo - VOD mode")
                // VOD loads its thumbnail and starts through fetchThumbnailAndPlayMain in
                // lifecycleScope.
                lifecycleScope.launch {
                    fetchThumbnailAndPlayMain()
                }
            }
            ContentType2.NONE -> {
                LOG.error("PlayerFragment: playMainVideo - Invalid content type NONE")
                return
            }
            null -> {
                LOG.error("PlayerFragment: playMainVideo - Content type is null")
                return
            }
            else -> {
                LOG.info("PlayerFragment: playMainVideo - CLIP mode")
                // Every other type, CLIP and UCC among them, goes through LoadMainThumbnail.
                lifecycleScope.launch {
                    LoadMainThumbnail(this@PlayerFragment)()
                }
            }
        }
    }

    override fun playerCondition(playedSeconds: Int) {
        if (currentContentType == ContentType2.LIVE) {
            val duration = onAir?.source?.duration
            // Acts only for LIVE, and only when playedSeconds exactly equals the source duration. A
            // null duration never matches.
            if (duration != null && playedSeconds == duration) {
                // Playback stops, a minimised player returns to full screen, and the live login
                // notice is shown.
                if (mainPlayer.getCurrentPlayer().isPlaying) {
                    mainPlayer.getCurrentPlayer().stop()
                }
                if (isPipMode()) {
                    returnToMainScreen()
                }
                binding.noticeLoginLiveLayout.root.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends ad tracking at fixed positions of the playing ad, in whatever unit the caller uses.
     * Example: totalDuration 30 fires impression and start at 0, firstQuartile at 7 (30/4
     * truncated), midpoint at 15 and thirdQuartile at 22 (90/4 truncated). A position sequence
     * that skips an exact value does not fire that event.
     */
    override fun playerState(pos: Int, totalDuration: Int) {
        LOG.info("playerState pos : $pos totalDuration : $totalDuration")
        // Ad event tracking
        vastInfo?.let {
            // Each event is sent at most once per ad model, so repeated calls at the same position
            // do not resend.
            sendAdTrackingLog(it, "impression", pos == 0)
            sendAdTrackingLog(it, "start", pos == 0)
            sendAdTrackingLog(it, "firstQuartile", pos == totalDuration / 4)
            sendAdTrackingLog(it, "midpoint", pos == totalDuration / 2)
            sendAdTrackingLog(it, "thirdQuartile", pos == totalDuration * 3 / 4)
        }
    }

    /**
     * Readies the player for the OS PiP window: mini controller hidden, PiP mode on, layout
     * refreshed. Nothing happens without a player.
     */
    fun prepareForOsPipEntry() {
        if (!::mainPlayer.isInitialized) {
            return
        }
        hidePipController()
        mainPlayer.setPipMode(true)
        mainPlayer.refreshLayout("prepareForOsPipEntry")
    }

    override fun progressTickSeekBarChanged(params: SeekParams) {
        TODO("Not yet implemented")
    }

    override fun repeatClick() {}

    /**
     * Switches the live stream between its DVR form, the media URL with &DVR appended, and the
     * plain URL. The preview flag defaults to Y when missing.
     */
    override fun timeMachineClick(isChecked: Boolean) {
        var viewSize = ViewScreenMode.PORTRAIT
        viewSize = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewScreenMode.PORTRAIT
        } else {
            ViewScreenMode.LANDSCAPE
        }

        if (isChecked) {
            mainPlayer.setMediaUrl(
                0,
                "${onAir?.source?.mediaSource?.mediaUrl}&DVR",
                onAir?.info?.onAirPreviewYn ?: "Y"
            )

            // The play screen is set from the content_play callback, so it runs only when
            // content_play has not yet been sent for this channel.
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
        // The saved orientation is restored and cleared; with none saved the screen goes to
        // SCREEN_ORIENTATION_USER.
        var orientation: Int? = savedRequested
        savedRequested = null
        if (orientation == null) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
        activity?.requestedOrientation = orientation

        context?.let {
            val message = resources.getString(R.string.unlock_screen)
            AnalyticsManager.showToast(it, message)
        }

        isLock = false
    }

    override fun rootClick(orientation: Int) {
    }

    override fun useSkip(position: Int) {
    }

    /**
     * Delegates to the main player's controller hide timer.
     */
    override fun resetControllerHideTimer() {
        mainPlayer.resetControllerHideTimer()
    }

    /**
     * Toggles the comment panel. Opening loads the comment URL, runs start to replyOn, hides the
     * sub controller and marks the reply button; with no comment URL it returns after flipping the
     * flag.
     */
    override fun replyCLick() {
        val singleLayout = binding.playerMotionLayout

        LOG.instance.info("isReplyOn : $isReplyOn")
        isReplyOn = !isReplyOn

        isCloseReplyClick = false

        if (isReplyOn) {
            val commentUrl = getCommentUrl()
            if (commentUrl.isEmpty()) return

            _binding?.webView?.visibility = View.VISIBLE
            _binding?.webView?.loadUrl(commentUrl)
            singleLayout.setTransition(R.id.start, R.id.replyOn)
            singleLayout.transitionToEnd()

            mainPlayer.hideSubController()
            mainPlayer.controller.setReplyUi(isReplyOn)
        }
    }

    override fun subSpeedClick() {
    }

    override fun startTickSeekBarTrackingTouch(seekBar: TickSeekBar) {
        TODO("Not yet implemented")
    }

    override fun stopTickSeekBarTrackingTouch(seekBar: TickSeekBar) {
        TODO("Not yet implemented")
    }

    override fun setMiniPlayer() {
    }

    // 자동화면 팝업
    @SuppressLint("SetTextI18n")
    override fun showPopUp() {
        // Slides in the settings panel for the current orientation, unless one is already shown or
        // sliding.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isShowPopup) {
                // 화질 코드별 표시 문구, 그 외 콘텐츠는 빈 문구
                val mediaRscUseState = when (currentContentType) {
                    // The quality label comes from the current source's code, unknown codes
                    // getting the same label as 05; types other than LIVE, VOD, CLIP and UCC show
                    // an empty label. VOD, CLIP and UCC also show the speed entry.
                    ContentType2.LIVE -> when (onAir?.source?.mediaSource?.mediaRscUse) {
                        "00" -> "자동화질"
                        "02" -> "일반화질"
                        "05" -> "고화질"
                        "07" -> "초고화질"
                        else -> "고화질"
                    }

                    ContentType2.VOD -> {
                        _binding?.portraitSpeedLayout?.visibility = View.VISIBLE
                        when (vodInfo?.source?.mediaSource?.mediaRscUse) {
                            "00" -> "자동화질"
                            "02" -> "일반화질"
                            "05" -> "고화질"
                            "07" -> "초고화질"
                            else -> "고화질"
                        }
                    }

                    ContentType2.CLIP, ContentType2.UCC -> {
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

                // Both the portrait and the landscape labels get the text.
                _binding?.tvBottomMenuSettingQualityContent?.text = mediaRscUseState
                _binding?.tvRightMenuSettingQualityContent?.text = mediaRscUseState

                // The dim background takes taps, handled by ControlClickListener kind 11.
                _binding?.portraitPopupBackground?.run {
                    visibility = View.VISIBLE
                    isClickable = true
                    isFocusable = true
                    setOnClickListener(ControlClickListener(this@PlayerFragment, 11))
                }

                _binding?.portraitPopupPanel?.visibility = View.VISIBLE
                // An empty listener makes the panel consume its own taps so they do not reach the
                // background.
                _binding?.portraitPopupPanel?.setOnClickListener { }

                // When the panel has not been measured yet, showPanel runs now if layout is done,
                // or a PanelLayoutChangeListener kind 2 is added.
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

                // isShowPopup is set at the start of the slide, so a second call during the 200 ms
                // animation does nothing.
                _binding?.portraitPopupPanel?.animate()
                    ?.translationY(0f)
                    ?.setDuration(200)
                    ?.withStartAction { isShowPopup = true }
                    ?.withEndAction { isShowPopup = true }
                    ?.start()
            }
        } else {
            // Landscape: the same steps with the right-hand panel, kind 12 for the background and
            // kind 3 for the layout listener; the quality label is not updated here.
            if (!isShowPopup) {
                _binding?.landscapePopupBackground?.run {
                    visibility = View.VISIBLE
                    isClickable = true
                    isFocusable = true
                    setOnClickListener(ControlClickListener(this@PlayerFragment, 12))
                }

                _binding?.landscapePopupPanel?.visibility = View.VISIBLE
                _binding?.landscapePopupPanel?.setOnClickListener { }

                // VOD, CLIP and UCC get the speed entry.
                if (currentContentType == ContentType2.VOD ||
                    currentContentType == ContentType2.CLIP ||
                    currentContentType == ContentType2.UCC
                ) {
                    _binding?.landscapeSpeedLayout?.visibility = View.VISIBLE
                }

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
        // Loads the font resource and applies it as the typeface.
        typeface = ResourcesCompat.getFont(context, resourceId)
    }

    fun togglePipController() {
        val log = LOG.instance
        log.info("PlayerFragment: togglePipController() called - current visible: $isPipControllerVisible")

        // Visible hides at once without waiting for the timer; hidden shows and starts the timer.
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

        // Already visible: only the three-second timer restarts.
        if (isPipControllerVisible) {
            LOG.instance.info("PlayerFragment: Controller already showing, resetting timer")
            resetPipControllerHideTimer()
            return
        }

        // 재생 중인지 확인
        val isPlaying = if (::mainPlayer.isInitialized) mainPlayer.getCurrentPlayer().isPlaying else false
        LOG.instance.info("PlayerFragment: showPipController - isPlaying: $isPlaying")

        // 먼저 모든 버튼 크기 설정
        setMiniPlayerButtonsSize(true)

        // 모든 유사 레이아웃 처리
        _binding?.vMiniDim?.apply {
            // Buttons are restored to full size first, then the dim layer and the buttons fade in
            // from 0 to 1 over 200 ms.
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        _binding?.ivMiniPlayPause?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            // The play/pause icon reflects the player's state at the moment of showing.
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

        _binding?.ivMiniClose?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        _binding?.ivMiniGotoScreen?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        // The flag is set before the timer starts, so the timer's hidePipController finds the
        // controller visible.
        isPipControllerVisible = true

        // 자동 숨김 타이머 시작
        startPipControllerHideTimer()
    }

    fun showPanel() {
    }

    override fun setPipUi(alpha: Float) {
        // Alpha of the mini ad overlay; uses binding, so it throws without a view.
        binding.clMiniAd.alpha = alpha
    }

    fun setPipMode(isPip: Boolean) {
        if (!::mainPlayer.isInitialized) {
            LOG.instance.info("setPipMode: mainPlayer not initialized, skipping PIP mode change (value=$isPip)")
            return
        }

        // Skips with a log line instead of throwing when no player exists.
        mainPlayer.setPipMode(isPip)
    }

    fun setBegin(begin: Int) {
        // Overrides the begin state id set in onCreateView.
        this.begin = begin
    }

    fun setEnd(end: Int) {
        // Overrides the end state id set in onCreateView.
        this.end = end
    }

    fun setContinuousPlay(isContinousPlay: Boolean) {
        isContinuousPlay = isContinousPlay
    }

    /**
     * Multi-view button: the secondary player is told the current visibility first. In portrait
     * the screen is first sent to landscape and the multi-view shown 500 ms later, whatever the
     * flag; in landscape the flag decides between hiding and showing.
     */
    fun toggleMultiViewPlayer() {
        //멀티뷰 버튼 이벤트 처리
        multiViewPlayer?.setMultiViewMode(isMultiViewVisible)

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



    /**
     * Static helpers: deep link entry points, and hooks through which posted tasks and listeners
     * reach the fragment's private members.
     */
    companion object {
        /**
         * Forces the progress back to 0 if the first reset did not stick
         */
        @JvmStatic
        fun verifyMiniPlayerExitReset(layout: PlayerMotionLayout) {
            // Second check of applyMiniPlayerExitReset, run 100 ms after the first reset.
            if (layout.progress != 0f) {
                LOG.info("PlayerFragment: Progress is not 0, forcing again")
                layout.progress = 0f
                layout.requestLayout()
            }
            LOG.info("PlayerFragment: Final MotionLayout state: ${layout.currentState}")
            LOG.info("PlayerFragment: Final progress: ${layout.progress}")
        }

        const val VALUE_ANIMATION_MS = 500L
        const val REPEAT_DURATION_MS = 30000L
        /**
         * Player modes, compared with mainPlayer.playMode and the controller's controllerMode.
         */
        const val PLAYER_MODE_AD = 0
        const val PLAYER_MODE_VOD = 1
        const val PLAYER_MODE_CLIP = 2
        const val PLAYER_MODE_LIVE = 3

        // Bundle keys
        private const val PARAM_CONTENT_TYPE = "PARAM_CONTENT_TYPE"
        /**
         * handleBundle reads these keys as string literals of the same values, so changing a
         * constant here does not change what it reads.
         */
        private const val PARAM_CONTENT_ID = "PARAM_CONTENT_ID"
        private const val PARAM_BOTTOM_PAGE_URL = "PARAM_BOTTOM_PAGE_URL"


        /** Player deep links (sportsapp://{type}/{id}?encodedUrl=…), made and read by PlayerDeepLink. */
        @JvmStatic
        fun buildDeepLink(contentType: ContentType2, contentId: String?, url: String?): Uri? =
            PlayerDeepLink.buildDeepLink(contentType, contentId, url)

        /**
         * Same call and arguments as buildDeepLink; the two are interchangeable.
         */
        @JvmStatic
        fun buildPlayerDeepLink(contentType: ContentType2, contentId: String?, url: String?): Uri? =
            PlayerDeepLink.buildDeepLink(contentType, contentId, url)

        /**
         * Bundle of content keys from a player deep link, or null.
         */
        @JvmStatic
        fun parseDeepLink(uri: Uri): Bundle? = PlayerDeepLink.parseDeepLink(uri)

        /**
         * Fragment for a player deep link, or null, as PlayerDeepLink decides.
         */
        @JvmStatic
        fun createPlayerFragment(uri: Uri): PlayerFragment? = PlayerDeepLink.createPlayerFragment(uri)

        @JvmStatic
        fun newInstance(uri: Uri): PlayerFragment {
            // If parseDeepLink returns null only the uri key is stored; handleBundle then finds no
            // content id and shows the core data alert.
            return PlayerFragment().apply {
                // The URI is stored under the key "uri" in the fragment's arguments, beside the
                // content keys that handleBundle reads from it.
                arguments = Bundle().apply { putParcelable("uri", uri); parseDeepLink(uri)?.let { putAll(it) } }
            }
        }


        /**
         * Starts playback for the PiP play hook, then logs the player state 500 ms later;
         * exceptions are logged.
         */
        private fun startPipPlayback(player: ExoPlayer) {
            try {
                player.playWhenReady = true
                player.play()
                LOG.info("PlayerFragment: pipPlayAction - play() method called on UI thread")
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

        private fun markContinuousPlay(fragment: PlayerFragment, url: String) {
            // Only sets the flag.
            fragment.isContinuousPlay = true
        }

        /**
         * Loads the live stream into the main player, an empty URL when missing, with the preview
         * flag defaulting to Y, and records it as multiMainUrl for multi-view swaps. The
         * controller is laid out again 300 ms later.
         */
        private fun setupMainVideo(fragment: PlayerFragment) {
            val url = fragment.onAir?.source?.mediaSource?.mediaUrl ?: ""
            val isLive = fragment.onAir?.info?.onAirPreviewYn ?: "Y"
            fragment.mainPlayer.setMediaUrl(0, url, isLive)
            fragment.multiMainUrl = fragment.onAir?.source?.mediaSource?.mediaUrl ?: ""

            Handler(Looper.getMainLooper()).postDelayed({ finishLiveModeSetup(fragment) }, 300)
        }

        private fun finishLiveModeSetup(fragment: PlayerFragment) {
            // Asks the main controller, if present, for a new layout and a redraw.
            val mainController = fragment.mainPlayer.controller.mainController
            mainController?.let {
                it.requestLayout()
                it.invalidate()
            }
            LOG.info("PlayerFragment: playMainVideo - LIVE mode setup completed")
        }

        private fun sendLiveAnalytics(fragment: PlayerFragment, cmViewMode: ViewScreenMode) {
            val cmPgmId = fragment.onAir?.ad25?.cmData?.programId.toString()
            val aplusPgmName = fragment.onAir?.info?.program?.programTitle.toString()
            val aplusSectionName = fragment.onAir?.info?.section.toString()
            val aplusChannelId = fragment.onAir?.info?.channelId.toString()
            val guestId = fragment.onAir?.info?.program?.corporator.toString()
            val corpNo = fragment.onAir?.info?.channelId.toString()
            val assetModel = fragment.onAir?.info?.title.toString()
            val cmCntsType = ContentType.LIVE
            var productCode: String? = null
            fragment.onAir?.let {
                productCode = it.info?.productCode?.toString()
            }
            val cmCntsNo = 0
            val cmCntsId = ""
            val cmStreamType = ViewMode.TIMEMACHINE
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
        @JvmStatic
        fun onContinuousPlayEnded(fragment: PlayerFragment, url: String) {
            markContinuousPlay(fragment, url)
        }

        @JvmStatic
        fun toggleMultiView(fragment: PlayerFragment) {
            fragment.toggleMultiViewPlayer()
        }

        fun handleBundleClick(fragment: PlayerFragment, view: View) {
            fragment.handleBundle()
        }

        /** ClickAction kinds 2 and 3: the player's card and controls take the tap, so it reaches no view below them. */
        @JvmStatic fun onPlayerViewClick(view: View) {}
        @JvmStatic fun onPlayerControlClick(view: View) {}

        /** ActionClickListener type 3: the info button of a content type opens the settings popup. */
        @JvmStatic fun onContentTypeClicked(fragment: PlayerFragment, type: ContentType2, view: View) = fragment.showPopUp()

        // FragmentInvoker modes 0, 1 and other: the portrait (live), landscape (live) and VOD quality menus.
        @JvmStatic fun onCardHolderPrimary(fragment: PlayerFragment, holder: Ref.ObjectRef<*>) = postPrimaryQualityMenuSetup(fragment)
        @JvmStatic fun onCardHolderSecondary(fragment: PlayerFragment, holder: Ref.ObjectRef<*>) = postSecondaryQualityMenuSetup(fragment)
        @JvmStatic fun onCardHolderDefault(fragment: PlayerFragment, holder: Ref.ObjectRef<*>) = postVodQualityMenuSetup(fragment)

        // PlayerTask kinds 2-26: the player's own steps, run from a posted task.
        @JvmStatic fun dispatchMainVideoPlayback(fragment: PlayerFragment) = fragment.playMainVideo()
        @JvmStatic fun dispatchPipHideTimer(fragment: PlayerFragment) = fragment.hidePipController()
        @JvmStatic fun dispatchMainVideoStart(fragment: PlayerFragment) = fragment.mainPlayer.startPlayback(isAd = false)
        @JvmStatic fun disableControllerFade(fragment: PlayerFragment) = fragment.disableHideController()
        @JvmStatic fun disableControllerAutoHide(fragment: PlayerFragment) = fragment.disableHideController()
        @JvmStatic fun keepControllerVisible(fragment: PlayerFragment) = fragment.mainPlayer.resetControllerHideTimer()
        @JvmStatic fun showControlLayer(fragment: PlayerFragment) = fragment.mainPlayer.resetControllerHideTimer()
        @JvmStatic fun showTimeMachineNotice(fragment: PlayerFragment) = PlayerController.showNoticePopup(fragment)
        @JvmStatic fun dispatchShowPopUp(fragment: PlayerFragment) = fragment.showPopUp()
        @JvmStatic fun runViewCreatedPost(fragment: PlayerFragment) = fragment.handleBundle()
        @JvmStatic fun dispatchLiveVideoSetup(fragment: PlayerFragment) = setupMainVideo(fragment)
        @JvmStatic fun openDynamicQualityMenu(fragment: PlayerFragment) = fragment.showDynamicQualityMenu()
        @JvmStatic fun dispatchLiveModeSetupFinish(fragment: PlayerFragment) = finishLiveModeSetup(fragment)
        @JvmStatic fun dispatchQualityMenuFirst(fragment: PlayerFragment) = postPrimaryQualityMenuSetup(fragment)
        @JvmStatic fun dispatchQualityMenuSecond(fragment: PlayerFragment) = postSecondaryQualityMenuSetup(fragment)
        @JvmStatic fun dispatchVodQualityMenuSetup(fragment: PlayerFragment) = postVodQualityMenuSetup(fragment)
        @JvmStatic fun runPendingOverlayUpdate(fragment: PlayerFragment) = fragment.mainPlayer.refreshLayout("overlay")
        @JvmStatic fun dispatchReturnToMainScreen(fragment: PlayerFragment) = fragment.returnToMainScreen()
        @JvmStatic fun dispatchHidePipController(fragment: PlayerFragment) = fragment.hidePipController()
        @JvmStatic fun dispatchDismissPopup(fragment: PlayerFragment) = fragment.dismissPopup()
        @JvmStatic fun dispatchShowMultiViewPlayer(fragment: PlayerFragment) = fragment.showMultiViewPlayer()
        @JvmStatic fun dispatchPipPlayback(fragment: PlayerFragment) = startPipPlayback(fragment.mainPlayer.getCurrentPlayer())

        /** Kind 23: the portrait settings panel has slid out; it and its background go. */
        @JvmStatic
        fun hidePortraitPopupPanel(fragment: PlayerFragment) {
            fragment._binding?.portraitPopupPanel?.visibility = View.GONE
            fragment._binding?.portraitPopupBackground?.visibility = View.GONE
            fragment.isShowPopup = false
        }

        /** Kind 24: the landscape counterpart. */
        @JvmStatic
        fun hideLandscapePopupPanel(fragment: PlayerFragment) {
            fragment._binding?.landscapePopupPanel?.visibility = View.GONE
            fragment._binding?.landscapePopupBackground?.visibility = View.GONE
            fragment.isShowPopup = false
        }

        private fun onDynamicQualityItemSelected(
            fragment: PlayerFragment,
            isPrimary: Boolean,
            selectedItem: QualityItem
        ) {
            LOG.info("PlayerFragment: Quality item clicked: ${selectedItem.quality}")

            // mediaRscUse 값에 따라 텍스트 결정
            val qualityText = when (selectedItem.mediaRscUse) {
                "00" -> "자동화질"
                "02" -> "일반화질"
                "05" -> "고화질"
                "07" -> "초고화질"
                else -> selectedItem.mediaName
            }
            fragment.setQualityFromDynamicMenu(selectedItem.quality, selectedItem.mediaName, qualityText)

            // 메뉴 숨기고 컨트롤 표시
            if (isPrimary) {
                fragment._binding?.qualityDynamicLayoutPrimary?.root?.visibility = View.GONE
                fragment._binding?.overlayLayout?.visibility = View.VISIBLE
            } else {
                fragment._binding?.qualityDynamicLayoutSecondary?.root?.visibility = View.GONE
                fragment._binding?.topLayout?.visibility = View.VISIBLE
            }
        }

        /** DispatchRunnable kind 8: the callback posted by forcePortraitWithMiniPlayer. */
        @JvmStatic
        fun runCallback(fragment: PlayerFragment, callback: () -> Unit) = callback()

        /** DispatchRunnable kind 9: re-lays out a quality list. */
        @JvmStatic
        fun updateRecyclerView(layout: View, rv: RecyclerView) = refreshQualityListLayout(layout, rv)

        /**
         * 화질 리스트 레이아웃 강제 새로고침
         */
        private fun refreshQualityListLayout(layout: View, rv: RecyclerView) {
            val layoutWidth = layout.width
            val layoutHeight = layout.height

            // RecyclerView 높이가 0이면 다시 measure/layout
            if (rv.height == 0 || rv.measuredHeight == 0) {
                rv.measure(
                    View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                rv.layout(0, 0, rv.measuredWidth, rv.measuredHeight)
            }

            // 자식 뷰가 없으면 어댑터에 데이터 변경 알림
            if (rv.childCount == 0) {
                val currentAdapter = rv.adapter
                currentAdapter?.notifyDataSetChanged()
            }
        }

        /**
         * 포트레이트 화질 메뉴 설정 (LIVE 모드)
         */
        private fun postPrimaryQualityMenuSetup(fragment: PlayerFragment) {
            val layout = fragment._binding?.qualityDynamicLayoutPrimary?.root
            val rv = fragment._binding?.qualityDynamicLayoutPrimary?.qualityList

            // 포트레이트용 현재 선택된 화질 정보 가져오기 (LIVE)
            val currentRscUse = fragment.onAir?.source?.mediaSource?.mediaRscUse

            fragment.setupDynamicQualityMenu(layout, rv, isPrimary = true, currentRscUse)
        }

        /**
         * 라디스케이프 화질 메뉴 설정 (LIVE 모드)
         */
        private fun postSecondaryQualityMenuSetup(fragment: PlayerFragment) {
            val layout = fragment._binding?.qualityDynamicLayoutSecondary?.root
            val rv = fragment._binding?.qualityDynamicLayoutSecondary?.qualityList

            // 라디스케이프용 현재 선택된 화질 정보 가져오기 (LIVE)
            val currentRscUse = fragment.onAir?.source?.mediaSource?.mediaRscUse

            fragment.setupDynamicQualityMenu(layout, rv, isPrimary = false, currentRscUse)
        }

        /**
         * 포트레이트 화질 메뉴 설정 (VOD 모드)
         */
        private fun postVodQualityMenuSetup(fragment: PlayerFragment) {
            val layout = fragment._binding?.qualityDynamicLayoutPrimary?.root
            val rv = fragment._binding?.qualityDynamicLayoutPrimary?.qualityList

            // VOD용 현재 선택된 화질 정보 가져오기
            val currentRscUse = fragment.vodInfo?.source?.mediaSource?.mediaRscUse

            fragment.setupDynamicQualityMenu(layout, rv, isPrimary = true, currentRscUse)
        }
    }
}
