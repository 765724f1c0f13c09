package com.veltavo.talvozo.ui.main.player

import android.os.Bundle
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
import app.golf.player.GolfPlayerView
import app.golf.player.PlaybackSpeed
import app.golf.player.QualityAdapter
import kotlin.reflect.n_2
import kr.co.raltalin.eventanalytics.model.ViewQuality
import app.bitmap.PreviewThumbnailCache
import app.bitmap.PreviewThumbnailInfo

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {
    private var savedRequested: Int? = null
    private var lastAnalyticsContentId: String? = null
    private var lastAnalyticsTimestamp: Long = 0L
    private val ANALYTICS_DEBOUNCE_MS = 1000L

    /**
     * Returns silently once the view is gone. It uses the MotionLayout's current size, so if it is
     * called before that layout has been measured, the card is set to 0x0.
     */
    private fun applyLandscapeContainerSize() {
        val b = _binding ?: return

    val region = b.playerMotionLayout
    val card = b.playerContainer

    val w = region.width
    val h = region.height

    LOG.a.info("PlayerFragment: applyLandscapeContainerSize - MotionLayout: ${w}x$h")

    // Force chính xác kích thước playerContainer
    val lp = card.layoutParams as FrameLayout.LayoutParams
    lp.width  = w
    lp.height = h
    card.layoutParams = lp

    // Bỏ bo góc khi hiển thị toàn màn hình
    card.radius = 0f

    // requestLayout makes the new size take effect on the next pass. invalidate redraws the card
    // with the square corners.
    card.requestLayout()
    card.invalidate()

    _binding?.toolBar?.visibility = View.GONE
    LOG.a.info("PlayerFragment: playerContainer forced to ${w}x$h")
}


    lateinit var viewModel: PlayerViewModel
    private var _binding: FragmentPlayerBinding? = null
    lateinit var mainPlayer: GolfPlayerView
    private var multiViewPlayer: GolfPlayerView? = null
    var isMultiViewVisible = false
    private var isContinuousPlay = false
    private var isHaveAD = false
    private var isPlayingAdSequence = false
    var vastInfo: SbsAdVastModel? = null   // đối tượng chia sẻ cho popup

    var isChangeQuality = false
    private var isChangeSpeed = false
    private var isCloseChatClick = false
    private var isCloseReplyClick = false
    private var isReplyOn = false
    private var isChatOn = false

    var isLock = false
    var onAir: LiveModel? = null
    var vodInfo: VodModel? = null
    var clipInfo: VodModel? = null        // Clip/highlight — giữ vòng đời riêng, không dùng onAir/vodInfo

    private var isMiniPlayer = false
    private lateinit var qualityAdapter: QualityAdapter
    private var orientationEventListener: OrientationEventListener? = null
    private var forcePortraitRunnable: Runnable? = null
    private var previewThumbnailInfo: PreviewThumbnailInfo? = null
    var panelWidth = 0
    private var clearHistoryWhenPageEnd = false

    private var playbackListener: OnPlaybackStateChangedListener? = null
    var quality: Quality = Quality.SD
    var qualityAnalytics: ViewQuality = ViewQuality.FHD
    private var speed = PlaybackSpeed.Normal
    var currentContentType = ContentType2.NONE
    private var mSbsTransactionID = ""
    private var mSbsUUID = ""
    private var mIfa = ""
    var limitAd = ""
    private var begin = -1
    private var end = -1
    private val previewThumbnailCache = PreviewThumbnailCache()
    private var repeatA_Ms = -1L
    var isSendContentPlay = false

    private var isShowPopup = false

    // 🆕 PIP Controller auto-hide variables
    private var pipControllerHideHandler: Handler? = null
    private var pipControllerHideRunnable: Runnable? = null
    private val PIP_CONTROLLER_HIDE_DELAY = 3000L // 3 seconds

    // Pending bundle (xử lý khi Fragment view sẵn sàng)
    private var pendingBundle: Bundle? = null

    // ✅ Ad Tag Management
    var adTagList: List<AdTagInfo> = ArrayList()
        /**
         * Only this class can replace the list.
         */
        private set

    // Content ID đã gửi content_play gần nhất
    public var lastContentId: String? = null
    private val contentPlayLock = Any()  // Prevent race condition

    /**
     * Work posted here runs on the UI thread, whichever thread posts it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 🆕 PIP Controller visibility state
    private var isPipControllerVisible = false
    var currentDeviceOrientation =-1

    // 🆕 MULTIVIEW: Animator for main player resize
    private var multiViewAnimator: ViewPropertyAnimator? = null
    var panelHeight = 0

    /**
     * Throws a NullPointerException outside the view's lifetime. Code that can run after the view
     * is destroyed uses _binding with safe calls instead.
     */
    val binding get() = _binding!!

    /** Chọn và hiển thị màu: được chọn = selectedColor (900), không chọn = unselectedColor (600). */
    private fun applySpeedUILambda52Style(
        fragment: PlayerFragment,
        selectedColor: Int,
        unselectedColor: Int,
        tv: TextView,
        iv: View,
        selected: Boolean
    ) {
        iv.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        fragment.setFont(tv, if (selected) R.font.roboto_medium else R.font.roboto_regular)
        val color = if (!selected) unselectedColor else selectedColor
        tv.setTextColor(color)
    }
    private fun applySpeedUILambda54Style53(
        fragment: PlayerFragment,
        selectedColor: Int,
        unselectedColor: Int,
        tv: TextView,
        iv: View,
        selected: Boolean
    ) {
        iv.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        fragment.setFont(tv, if (selected) R.font.roboto_medium else R.font.roboto_regular)
        val color = if (!selected) unselectedColor else selectedColor
        tv.setTextColor(color)
    }
    /**
     * Both the primary and the secondary speed layouts are restyled, so the two stay in step. At
     * most one row is marked as selected. If the view is gone, both blocks are skipped.
     */
    private fun applySpeedUI(binding: LayoutSpeedBinding,playbackSpeed: PlaybackSpeed) {
        // Hiện/ẩn tick + màu chữ: được chọn = 900, không chọn = 600
        _binding?.speedLayoutPrimary?.apply {
            val ctx = root.context
            val selectedColor = ContextCompat.getColor(ctx, R.color.white_900)
            val unselectedColor = ContextCompat.getColor(ctx, R.color.white_600)
            applySpeedUILambda52Style(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedPointTwo, ivSpeedPointTwo, playbackSpeed == PlaybackSpeed.PontTwo)
            applySpeedUILambda52Style(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedHalf, ivSpeedHalf, playbackSpeed == PlaybackSpeed.Half)
            applySpeedUILambda52Style(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedNormal, ivSpeedNormal, playbackSpeed == PlaybackSpeed.Normal)
            applySpeedUILambda52Style(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedOnePointFive, ivSpeedOnePointFive, playbackSpeed == PlaybackSpeed.OnePointFive)
            applySpeedUILambda52Style(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedTwice, ivSpeedTwice, playbackSpeed == PlaybackSpeed.Twice)
        }

        _binding?.speedLayoutSecondary?.apply {
            val ctx = root.context
            val selectedColor = ContextCompat.getColor(ctx, R.color.white_900)
            val unselectedColor = ContextCompat.getColor(ctx, R.color.white_600)
            applySpeedUILambda54Style53(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedPointTwo, ivSpeedPointTwo, playbackSpeed == PlaybackSpeed.PontTwo)
            applySpeedUILambda54Style53(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedHalf, ivSpeedHalf, playbackSpeed == PlaybackSpeed.Half)
            applySpeedUILambda54Style53(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedNormal, ivSpeedNormal, playbackSpeed == PlaybackSpeed.Normal)
            applySpeedUILambda54Style53(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedOnePointFive, ivSpeedOnePointFive, playbackSpeed == PlaybackSpeed.OnePointFive)
            applySpeedUILambda54Style53(this@PlayerFragment, selectedColor, unselectedColor, tvSpeedTwice, ivSpeedTwice, playbackSpeed == PlaybackSpeed.Twice)
        }
    }
    
    /**
     * Build full ad tag list cho player
     */
    fun buildAdTagList(contentId: String?, contentType: ContentType2): List<AdTagInfo> {
        val adList = mutableListOf<AdTagInfo>()
        if (contentId.isNullOrEmpty()) {
            LOG.a.info("buildAdTagList: channelId is null or empty")
            return adList
        }
        val adTags = getAdUrl(contentId, contentType)
        adList.addAll(adTags)
        LOG.a.info("buildAdTagList: Total ${adList.size} ads in list")
        adTags.forEach { adTag ->
            LOG.a.info("buildAdTagList: Added ${adTag.adType} ad URL")
        }
        return adList
    }

    /**
     * Does nothing until mainPlayer is set. Past that point it reads binding, so it must not run
     * after the view is destroyed.
     */
    fun adjustMainPlayerSizeForMultiView(isShowAll: Boolean) {
        if (!::mainPlayer.isInitialized) return


        val motionLayout = binding.playerMotionLayout
        LOG.a.info("adjustMainPlayerSizeForMultiView: isMultiViewActive=$isShowAll, currentState=${motionLayout.currentState}")
        if (!isShowAll) {
            // Đóng MultiView - nối lại cạnh END của Main Player với parent
            val savedSet = ConstraintSet()
            // Cloning the live layout keeps every other constraint as it is. Only infoCard's END
            // edge is reconnected. Closing always reconnects it to the parent, whatever the
            // current state.
            savedSet.clone(motionLayout)
            savedSet.connect(R.id.infoCard, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            savedSet.applyTo(motionLayout)
            LOG.a.info("adjustMainPlayerSizeForMultiView: Restored original constraint")
        } else {
            // Chỉ áp dụng khi đang ở state toolbarShow hoặc whenKeyboard
            val isValidState = motionLayout.currentState == R.id.toolbarShow || motionLayout.currentState == R.id.whenKeyboard
            
            // In any other MotionLayout state, showing the multi-view leaves the constraints
            // untouched.
            if (isValidState) {
                val newSet = ConstraintSet()
                newSet.clone(motionLayout)
                // Ghi đè: nối END của infoCard (Main Player) vào START của listMultiView
                newSet.connect(
                    R.id.infoCard, 
                    ConstraintSet.END, 
                    R.id.listMultiView, 
                    ConstraintSet.START, 
                    n_2.k(resources, 16.0f)
                )
                newSet.applyTo(motionLayout)
                LOG.a.info("adjustMainPlayerSizeForMultiView: Applied constraint to show multi-view")
            }
        }
    }

    private fun cancelPipControllerHideTimer() {
        // The pending runnable is removed before the references are dropped. Otherwise it would
        // still fire after the delay. Calling this with nothing scheduled is harmless.
        pipControllerHideRunnable?.let { runnable ->
            pipControllerHideHandler?.removeCallbacks(runnable)
        }
        pipControllerHideHandler = null
        pipControllerHideRunnable = null
        LOG.a.info("PlayerFragment: PIP controller hide timer cancelled")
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
            LOG.a.info("checkAndSendContentPlay: contentId is empty, skipping")
            return false
        }

        // The reset and the check-and-set both happen under contentPlayLock, so two threads
        // calling with the same id cannot both send. The callback also runs while the lock is
        // held, so it must not wait on another thread that calls this method. Only the latest id
        // is remembered: calls with "A", "A", "B", "A" send, skip, send, send.
        synchronized(contentPlayLock) {
            // Check if contentId changed
            if (lastContentId != contentId) {
                LOG.a.info("checkAndSendContentPlay: New contentId detected. Previous: $lastContentId, Current: $contentId")
                lastContentId = contentId
                isSendContentPlay = false
            }

            // Check if already sent
            if (isSendContentPlay) {
                LOG.a.info("checkAndSendContentPlay: Already sent for $contentId, skipping")
                return false
            }

            // Send and mark as sent
            LOG.a.info("checkAndSendContentPlay: Sending contentPlay for $contentId")
            isSendContentPlay = true
            callback.invoke()

        }

        // True only when the callback ran. An empty id returns false before the lock and leaves
        // lastContentId unchanged.
        return true
    }

    /**
     * -1 clears both repeat points. Requires mainPlayer to be initialized. The UI is refreshed and
     * listeners are notified only after the controller has been reset.
     */
    private fun clearABRepeatInternal() {
        mainPlayer.getController().setRepeatA(-1L)
        mainPlayer.getController().setRepeatB(-1L)
        LOG.a.info("A-B Repeat CLEARED")
        updateABRepeatUIStateInPlayer()
        onABRepeatStateChanged(
            mainPlayer.getController().isABRepeatMode,
            repeatA_Ms,
            mainPlayer.getController().getRepeatB()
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
     * MULTIVIEW: Select a stream from the list
     */
    @Deprecated("Use MultiViewManager instead")
    private fun selectStreamFromList(stream: StreamOption) {
        // Delegated to MultiViewManager
    }
    
    private var multiMainUrl = ""
    private var multiSubUrl = ""
    /**
     * Hide just the secondary player without stopping it (for minimize/show like feature)
     */
    @Deprecated("Use MultiViewManager instead")
    private fun hideMultiViewPlayer() {
        // Kept for compatibility, but now handled by MultiViewManager
    }
    
    /**
     * Show just the secondary player (for show like feature)
     */
    @Deprecated("Use MultiViewManager instead")
    private fun showMultiViewPlayer() {
         // Kept for compatibility, but now handled by MultiViewManager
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

    fun hideMultiViewPlayer(layout: MotionLayout) {
    if (isMultiViewVisible) {
        LOG.a.info("hideMultiViewPlayer: Hiding multi-view UI")
    }
}



    companion object {
        /**
         * 500 ms.
         */
        const val VALUE_ANIMATION_MS = 500L
        /**
         * 30000 ms is 30 seconds.
         */
        const val REPEAT_DURATION_MS = 30000L
        const val PLAYER_MODE_AD = 0
        const val PLAYER_MODE_VOD = 1
        const val PLAYER_MODE_CLIP = 2
        const val PLAYER_MODE_LIVE = 3

        // Bundle keys
        private const val PARAM_CONTENT_TYPE = "PARAM_CONTENT_TYPE"
        private const val PARAM_CONTENT_ID = "PARAM_CONTENT_ID"
        private const val PARAM_BOTTOM_PAGE_URL = "PARAM_BOTTOM_PAGE_URL"

        /**
         * Tạo Bundle cho loại LIVE (luồng phát sóng chính)
         * @param theme: Màu UI {@link GolfThemes}
         * @param apiToken: Token xác thực
         * @param clientId: ID khách hàng {@link ClientId}
         * @param channelName: Tên hiển thị của kênh
         * @param contentId: ID phim/nội dung
         * @param streamUrl: Luồng phát trực tiếp (.m3u8)
         */
        fun createBundleLive(
            theme: GolfThemes? = null,
            apiToken: String? = null,
            clientId: ClientId? = null,
            channelName: String? = "",
            contentId: String? = "",
            streamUrl: String? = "",
            thumnail: String? = "",
            streamLive: LiveModel? = null,
            multiViewL: Boolean? = false,
            pendingPauseAfterMultiView: Boolean? = false
        ): Bundle {
            // Null strings are stored as null. theme, apiToken and clientId are left out entirely
            // when null. Null booleans are written as false.
            return Bundle().apply {
                putString(CHANNEL_NAME, channelName)
                putString(CONTENT_ID, contentId)
                putString(STREAM_URL, streamUrl)
                putString(THUMNAIL_URL, thumnail)
                putString(CONTENT_TYPE, ContentType2.LIVE.type.toString())
                putSerializable(ON_AIR, streamLive)

                apiToken?.let { putString(PLAYER_API_TOKEN, it) }
                theme?.let {
                    putString(CONTENT_THEME, it.value)
                }
                clientId?.let {
                    putString(CLIENT_ID, it.value)
                }
                putBoolean(MULTI_VIEW, multiViewL ?: false)
                putBoolean(PENDING_PAUSE_AFTER_MULTIVIEW, pendingPauseAfterMultiView ?: false)
            }
        }

        /**
         * Tạo Bundle cho loại VOD (Phim/Video thông thường)
         * @param theme: Màu UI {@link GolfThemes}
         * @param apiToken: Token xác thực
         * @param clientId: ID khách hàng {@link ClientId}
         * @param videoName: Tên video
         * @param contentId: ID video
         * @param streamUrl: Link phát video
         * @param isEndedReadyUrl : true khi url là URL khi xong content sẽ cho vào ready phát ngay luồng tiếp theo
         */
        fun createBundleVod(
            theme: GolfThemes? = null,
            apiToken: String? = null,
            clientId: ClientId? = null,
            videoName: String? = "",
            contentId: String? = "",
            streamUrl: String? = "",
            thumnail: String? = "",
            vodModel: VodModel? = null,
            isEndedReadyUrl : Boolean,
            startFromSec:Int=0,
            multiViewL: Boolean? = false,
            pendingPauseAfterMultiView: Boolean? = false
        ): Bundle {
            LOG.a.info("🔍 CREATE VOD BUNDLE videoName ${videoName} started from ${startFromSec}")

            return Bundle().apply {
                putString(CHANNEL_NAME, videoName)
                putString(CONTENT_ID, contentId)
                putString(STREAM_URL, streamUrl)
                putString(THUMNAIL_URL, thumnail)
                putString(CONTENT_TYPE, ContentType2.VOD.type.toString())
                putSerializable(VOD_INFO, vodModel)
                putBoolean(IS_ENDED_READY_URL, isEndedReadyUrl)
                apiToken?.let { putString(PLAYER_API_TOKEN, it) }
                theme?.let {
                    putString(CONTENT_THEME, it.value)
                }
                // startFromSec is a non-null Int, so START_FROM_SEC is always written, as 0 by
                // default.
                startFromSec?.let {
                    putInt(START_FROM_SEC, it)
                }
                clientId?.let {
                    putString(CLIENT_ID, it.value)
                }
                putBoolean(MULTI_VIEW, multiViewL ?: false)
                putBoolean(PENDING_PAUSE_AFTER_MULTIVIEW, pendingPauseAfterMultiView ?: false)
            }
        }

        /**
         * Tạo Bundle cho loại CLIP (Highlight/Short video)
         * @param theme: Màu UI {@link GolfThemes}
         * @param apiToken: Token xác thực
         * @param clientId: ID khách hàng {@link ClientId}
         * @param videoName: Tên video
         * @param contentId: ID video
         * @param streamUrl: Link phát video
         * @param startFromSec: Thời điểm bắt đầu phát (giây)
         * @param endToSec: Thời điểm kết thúc phát (giây)
         */
        fun createBundleClip(
            theme: GolfThemes? = null,
            apiToken: String? = null,
            clientId: ClientId? = null,
            videoName: String = "",
            contentId: String = "",
            streamUrl: String = "",
            thumnail: String = "",
            startFromSec: Int = -1,
            endToSec: Int = -1,
            clipModel: VodModel? = null,
            multiViewL: Boolean? = false,
            pendingPauseAfterMultiView: Boolean? = false
        ): Bundle {
            return Bundle().apply {
                putString(CHANNEL_NAME, videoName)
                putString(CONTENT_ID, contentId)
                putString(STREAM_URL, streamUrl)
                putString(THUMNAIL_URL, thumnail)
                putString(CONTENT_TYPE, ContentType2.CLIP.type.toString())
                // Both bounds are always written. -1 is stored as it is when no value is given.
                putInt(START_FROM_SEC, startFromSec)
                putInt(END_TO_SEC, endToSec)
                putSerializable(CLIP_INFO, clipModel)
                apiToken?.let { putString(PLAYER_API_TOKEN, it) }
                theme?.let {
                    putString(CONTENT_THEME, it.value)
                }
                clientId?.let {
                    putString(CLIENT_ID, it.value)
                }
                putBoolean(MULTI_VIEW, multiViewL ?: false)
                putBoolean(PENDING_PAUSE_AFTER_MULTIVIEW, pendingPauseAfterMultiView ?: false)
            }
        }
        
        /**
         * Tạo Bundle cho Multi-view: live URL riêng cho luồng ngang (sub), kế thừa đối tượng và info từ bundle phát gốc.
         * @param mainBundle: Bundle gốc đang phát (lấy channelName, apiToken, clientId, VodModel/LiveModel/clip, v.v.)
         * @param subStreamUrl: URL live để phát ở luồng ngang (bên phải)
         * @param subChannelName: Tên hiển thị cho luồng ngang
         */
        fun createBundleMultiViewForLive(
            mainBundle: Bundle?,
            subStreamUrl: String,
            subChannelName: String = ""
        ): Bundle {
            val b = Bundle()
            // The inherited copy runs first so that the puts below override it. CONTENT_ID stays
            // the main bundle's value. With a null mainBundle the result holds only the keys
            // written here.
            mainBundle?.let { copyMultiViewInheritedBundle(it, b) }
            b.putString(CHANNEL_NAME, subChannelName)
            b.putString(STREAM_URL, subStreamUrl)
            b.putString(CONTENT_TYPE, ContentType2.LIVE.type.toString())
            b.putBoolean(MULTI_VIEW, true)
            // Defaults to false when the main bundle is null or lacks the key.
            val pendingPause = mainBundle?.getBoolean(PENDING_PAUSE_AFTER_MULTIVIEW, false) ?: false
            b.putBoolean(PENDING_PAUSE_AFTER_MULTIVIEW, pendingPause)
            return b
        }

        /**
         * Tạo Bundle cho Multi-view: live gốc = onAir + STREAM_URL; mỗi phần tử list = một URL live cho sub player (màn hình 1 = khi chưa chọn).
         * @param mainBundle Bundle gốc (kế thừa theme, clientId, apiToken, onAir, vodInfo, clipInfo, contentType, …).
         * @param rightSideStreamsLiveInfoList Danh sách render cho màn hình 1.
         * @throws IllegalArgumentException nếu onAir hoặc streamUrl gốc null/rỗng.
         */
        fun createBundleMultiViewForLive(
            mainBundle: Bundle,
            rightSideStreamsLiveInfoList: List<RightSideStreamModel>
        ): Bundle {
            // The LiveModel is only checked for presence. The inherited copy is what carries
            // ON_AIR into the new bundle.
            val onAir = mainBundle.getSerializable(ON_AIR) as? LiveModel
                ?: throw IllegalArgumentException("mainBundle must have ON_AIR (LiveModel)")

            val mainStreamUrl = mainBundle.getString(STREAM_URL).orEmpty()
            // require throws IllegalArgumentException too, so both missing-input cases fail the
            // same way.
            require(mainStreamUrl.isNotEmpty()) { "mainBundle must have STREAM_URL" }

            return Bundle().apply {
                copyMultiViewInheritedBundle(mainBundle, this)
                // The list is copied into an ArrayList because putSerializable needs a
                // Serializable. The bundle can only be written out if each element is Serializable
                // too. PENDING_PAUSE_AFTER_MULTIVIEW is not carried over here.
                putSerializable(MULTI_VIEW_RIGHT_LIST, ArrayList(rightSideStreamsLiveInfoList))
                putBoolean(MULTI_VIEW, true)
            }
        }

        /**
         * Tạo Bundle cho Multi-view dạng VOD/Clip trên GolfPlayerView:
         * - View bên trái luôn là main player dạng VOD hoặc Clip (contentId/streamUrl kế thừa bundle gốc)
         * - View bên phải là player sub (VOD/Clip/Live) với contentType + only* truyền vào
         */
        fun createBundleMultiViewForVodClip(
            mainBundle: Bundle,
            subContentType: String,
            subContentId: String,
            subStreamUrl: String,
            subThumbnailUrl: String = "",
            subChannelName: String = "",
            subOnlyClip: Boolean = false
        ): Bundle {
            return Bundle().apply {
                copyMultiViewInheritedBundle(mainBundle, this)

                // These five keys overwrite the main bundle's values with the sub stream's. The
                // rest of the inherited keys, including ON_AIR, VOD_INFO and CLIP_INFO, still
                // describe the main content.
                putString(CONTENT_TYPE, subContentType)
                putString(CONTENT_ID, subContentId)
                putString(STREAM_URL, subStreamUrl)
                putString(THUMNAIL_URL, subThumbnailUrl)
                putString(CHANNEL_NAME, subChannelName)
                putBoolean(CONTENT_ONLY_CLIP, subOnlyClip)
                putBoolean(MULTI_VIEW, true)
            }
        }

        /** Sao chép các thông tin kế thừa từ bundle gốc sang bundle multi-view. */
        private fun copyMultiViewInheritedBundle(
            source: Bundle,
            target: Bundle
        ) {


            // Inherited fields
            source.getString(CONTENT_THEME)?.let { target.putString(CONTENT_THEME, it) }
            source.getString(PLAYER_API_TOKEN)?.let { target.putString(PLAYER_API_TOKEN, it) }
            source.getString(CLIENT_ID)?.let { target.putString(CLIENT_ID, it) }
            source.getString(MOCK_ID)?.let { target.putString(MOCK_ID, it) }
            source.getString(MOCK_TOKEN)?.let { target.putString(MOCK_TOKEN, it) }

            // Object info
            source.getSerializable(ON_AIR)?.let { target.putSerializable(ON_AIR, it) }
            source.getSerializable(VOD_INFO)?.let { target.putSerializable(VOD_INFO, it) }
            source.getSerializable(CLIP_INFO)?.let { target.putSerializable(CLIP_INFO, it) }

            // Main content info
            source.getString(CONTENT_TYPE)?.let { target.putString(CONTENT_TYPE, it) }
            source.getString(CONTENT_ID)?.let { target.putString(CONTENT_ID, it) }
            source.getString(STREAM_URL)?.let { target.putString(STREAM_URL, it) }
            source.getString(THUMNAIL_URL)?.let { target.putString(THUMNAIL_URL, it) }
            source.getString(PARAM_BOTTOM_PAGE_URL)?.let { target.putString(PARAM_BOTTOM_PAGE_URL, it) }

            // Screen name
            source.getString("screen_name")?.let { target.putString("screen_name", it) }
        }
    }

    override fun onResume() {
        super.onResume()
        
        LOG.a.info("PlayerFragment: onResume")
    }

    // ========== Minimize/Show Overlay Player All Area ==========
    override fun forceExitMiniPlayerMode() {
        LOG.a.info("PlayerFragment: Forcing exit from mini player mode")

        isMiniPlayer = false
        mainPlayer?.setPipMode(false)
        binding.pipController.visibility = View.GONE
        // Undoes the keep-screen-on flag added when the player was minimized.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Returns to the start only when the transition has fully reached whenMiniPlayer. A
        // mid-transition progress skips this call.
        if (binding.playerMotionLayout.progress == 1f && binding.playerMotionLayout.currentState == R.id.whenMiniPlayer)
            binding.playerMotionLayout.transitionToStart()

        forceExitMiniPlayerMode(binding.playerMotionLayout)
        LOG.a.info("PlayerFragment: Successfully exited mini player mode")
    }
    override fun minimizeAreaToMiniPlayerImmediate() {
        LOG.a.info("PlayerFragment: Minimizing area to PIP mode (transition to whenMiniPlayer state)")

        // Set isPipMode TRƯỚC khi enableControls
        mainPlayer?.setPipMode(true)

        // Tắt controls vì đang ở mini player mode
        mainPlayer?.enableControls(false)
        // The screen stays on while the mini player keeps playing. forceExitMiniPlayerMode clears
        // the flag again.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        viewModel.setPlayingStatus(true)

        // Show PIP controller
        showPipController()

        // Luôn transition đến whenMiniPlayer state (không phụ thuộc current state)
        forceMiniPlayerMode(binding.playerMotionLayout)
    }

    override fun minimizePlayerSmoothly() {
        LOG.a.info("🔄 [minimizePlayerSmoothly] ========== Bắt đầu MINIMIZE ==========")
        LOG.a.info("PlayerFragment: Minimizing player smoothly")
        
        // Set PIP mode + tắt controls
        mainPlayer?.setPipMode(true)
        mainPlayer?.enableControls(false)
        // Same order as the immediate variant: PIP mode, then controls, then the screen flag,
        // before the transition starts.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        
        viewModel.setPlayingStatus(true)
        
        // Show PIP controller
        showPipController()
        
        val currentState = binding.playerMotionLayout.currentState
        LOG.a.info("🔧 [minimizePlayerSmoothly] currentState: $currentState (expected: MAX=${R.id.whenMax})")
        
        // Chỉ cần transition, animation xử lý việc ẩn toolbar + video
        forceMiniPlayerMode(binding.playerMotionLayout)
        
        LOG.a.info("✅ [minimizePlayerSmoothly] Đã gọi forceMiniPlayerMode")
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
        // The view model is told of the mode change for every type, NONE included.
        viewModel.onChangeMode(contentType)
        when (contentType) {
            ContentType2.VOD, ContentType2.CLIP, ContentType2.LIVE -> {
                binding.info.visibility = View.VISIBLE
                binding.btnMutiView.visibility = View.VISIBLE
                binding.info.setOnClickListener { showPopUp() }
                binding.btnMutiView.setOnClickListener { onMultiViewClick?.invoke() }
                // Runs only for VOD, CLIP and LIVE, after the listeners are attached.
                removeFunction()
            }
            ContentType2.NONE -> {
                // For NONE only the info button is hidden. The multiview button and any earlier
                // listeners keep their previous state.
                binding.info.visibility = View.GONE
            }
        }
    }



    private fun updateMultiViewButtonVisibility() {
        // Managed in onViewCreated or onModeChanged
    }


    fun restoreMainPlayerToOriginalFromUrl(url: String) {
    // The content type is derived from the URL alone.
    val contentType = ContentType2.getType(url)
    LOG.a.info("restoreMainPlayerToOriginalFromUrl: Restoring to contentType=$contentType from url=$url")
    restoreMainPlayerToOriginal(contentType)
}


    enum class PlayerState {
        NORMAL,           // Normal
        MINI_PLAYER       // Mini player với PIP controller
    }


    fun isMiniPlayer(): Boolean {
        return isMiniPlayer
    }

    private fun removePlayerFragment() {
        try {
            val fragmentManager = activity?.supportFragmentManager

            if (fragmentManager != null && isAdded) {
                LOG.a.info("PlayerFragment: Removing this PlayerFragment immediately")
                fragmentManager.beginTransaction().apply {
                    // Chỉ dùng fade_out khi remove
                    setCustomAnimations(0, android.R.anim.fade_out)
                    remove(this@PlayerFragment)

                    // The commit runs now and is allowed after state has been saved, so the
                    // fragment is removed even when the activity is stopping. The removal is not
                    // restored if that state is later recreated.
                    commitNowAllowingStateLoss()
                    LOG.a.info("PlayerFragment: PlayerFragment removed immediately")

                    // Execute immediately
                    fragmentManager.executePendingTransactions()
                }
            } else {
                LOG.a.error("PlayerFragment: FragmentManager is null or fragment not added")
            }
        } catch (e: Exception) {
            LOG.a.error("PlayerFragment: Error removing fragment: ${e.message}", e)
        }
    }
    /**
     * Each step runs in order inside one try. If any step throws, for example stopping the player,
     * the later steps are skipped: playing status is not reset, the PIP controller stays, and the
     * fragment is not removed. The error is only logged.
     */
    private fun closeMiniPlayer() {
    LOG.a.info("PlayerFragment: closeMiniPlayer() called")
    try {
        // Clear PIP mode TRƯỚC khi dừng player
        if (::mainPlayer.isInitialized) {
            mainPlayer.setPipMode(false)
        }
        isMiniPlayer = false

        // Stop player
        if (::mainPlayer.isInitialized) {
            val player = mainPlayer.getCurrentPlayer()
            LOG.a.info("PlayerFragment: Stopping player playback")
            player.playWhenReady = false
            player.pause()
            player.stop()
            // Clearing the media items after stop leaves nothing for the player to resume if it is
            // prepared again.
            player.clearMediaItems()
            LOG.a.info("PlayerFragment: Player stopped successfully")
        }

        viewModel.setPlayingStatus(false)

        // Cleanup PIP controller
        hidePipController()

        // Remove PlayerFragment ngay lập tức
        removePlayerFragment()
        LOG.a.info("PlayerFragment: Mini player closed successfully")
    } catch (e: Exception) {
        LOG.a.error("PlayerFragment: Error closing mini player: ${e.message}", e)
    }
}
}
