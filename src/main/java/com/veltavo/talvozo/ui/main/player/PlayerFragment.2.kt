package com.veltavo.talvozo.ui.main.player

import android.view.OrientationEventListener
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import app.golf.player.AdTagInfo
import app.golf.player.ContentData
import app.golf.player.ContentType2
import player.MainPlayer

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {

    var _binding: FragmentPlayerBinding? = null
    var clipInfo: VodModel? = null
    private var isShowPopup = false
    lateinit var mainPlayer: MainPlayer
    private var multiViewPlayer: MainPlayer? = null
    var onAir: LiveModel? = null
    private var orientationEventListener: OrientationEventListener? = null
    lateinit var viewModel: PlayerViewModel
    var vodInfo: VodModel? = null

    //============================== Multi View ==================

    /**
     * Tạo multi view player
     */
    fun createMultiViewPlayer(){
        // The player is created at most once. Later calls do nothing while multiViewPlayer is set.
        if (multiViewPlayer == null) {
            LOG.info("createMultiViewPlayer: Creating new multi-view player")
            multiViewPlayer = MainPlayer(
                context = requireContext(),
                isPrimary = false, // Mark as secondary instance
                eventListener = this, // Share the same event listener
                sharedViewModel = getSharedViewModel()
            )

            // The secondary player fills mainPlayer.multiView in both directions.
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
        orientationEventListener?.disable()
        LOG.info("PlayerFragment: OrientationEventListener disabled")
    }

    /**
     * Hides the bottom popup and removes its touch blocking
     */
    private fun onBottomPopupDismissed() {
        // isShowPopup is reset before the views change, so it reads false even when the binding is
        // gone and no view is touched.
        isShowPopup = false
        // Clearing clickable, focusable and the listener stops the blocker from consuming taps
        // once it is hidden.
        _binding?.bottomTouchBlocker?.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
        }
        _binding?.bottomDismissArea?.setOnClickListener(null)
        _binding?.bottomPopupAnchor?.visibility = View.VISIBLE
        // Both popup layouts are hidden whichever popup was open, so a dismissal never leaves the
        // other popup's content showing.
        _binding?.popupContentLayout?.root?.visibility = View.GONE
        _binding?.popupMenuLayout?.root?.visibility = View.GONE
        LOG.info("PlayerFragment: Bottom popup dismissed, touch unblocked")
    }

    /**
     * Hides the right popup and removes its touch blocking
     */
    private fun onRightPopupDismissed() {
        isShowPopup = false
        _binding?.rightTouchBlocker?.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
            setOnClickListener(null)
        }
        _binding?.rightDismissArea?.setOnClickListener(null)
        _binding?.rightPopupAnchor?.visibility = View.VISIBLE
        _binding?.popupContentLayout?.root?.visibility = View.GONE
        _binding?.popupMenuLayout?.root?.visibility = View.GONE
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
        layout.progress = 0f
        layout.requestLayout()
        LOG.info("PlayerFragment: MotionLayout state after first post: ${layout.currentState}")
        LOG.info("PlayerFragment: Progress after first post: ${layout.progress}")
        // The 100 ms post checks again after the layout pass, so a progress that is not 0 by then
        // is set back to 0.
        layout.postDelayed({ verifyMiniPlayerExitReset(layout) }, 100L)
    }

    /**
     * Forces the progress back to 0 if the first reset did not stick
     */
    private fun verifyMiniPlayerExitReset(layout: PlayerMotionLayout) {
        if (layout.progress != 0f) {
            LOG.info("PlayerFragment: Progress is not 0, forcing again")
            layout.progress = 0f
            layout.requestLayout()
        }
        LOG.info("PlayerFragment: Final MotionLayout state: ${layout.currentState}")
        LOG.info("PlayerFragment: Final progress: ${layout.progress}")
    }

    /**
     * Enters mini player mode when the view is ready, then runs the callback
     */
    private fun enterMiniPlayerIfReady(onEntered: () -> Unit) {
        // The checks short-circuit in this order so that viewLifecycleOwner, which throws when the
        // fragment has no view, is read only after isAdded and the binding pass. If any check
        // fails, neither the mode change nor onEntered runs.
        if (isAdded && _binding != null && this::mainPlayer.isInitialized &&
            viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            // A failure to enter mini mode is only logged, and onEntered still runs.
            runCatching { mainPlayer.enterMiniPlayerMode() }
                .onFailure { LOG.error("enterMiniPlayerMode failed: ${it.message}", it) }
            onEntered()
        }
    }

    //===================== AIR ADS =========================

    /**
     * Tạo Ad Url
     */
    private fun getAdUrl(channelId: String?, contentType: ContentType2): List<AdTagInfo> {
        // A null or empty channel yields an empty list, with no config lookup.
        if (channelId.isNullOrEmpty()) {
            LOG.info("getAdUrl: channelId is null or empty")
            return emptyList()
        }

        val adUrlList = mutableListOf<AdTagInfo>()

        // Any exception is logged, and the URLs added before it are still returned, possibly none.
        try {
            //Lấy thông tin ads trong local
            val adTag = getAdTag(channelId)

            when (contentType) {
                ContentType2.LIVE -> {
                    // Ad URLs are built only when the preroll link is present. Each channel tag T
                    // gets "?" plus cmParam C and the SBS parameter P, giving "T?CP". With no
                    // cmParam it gives "T?P".
                    val bumper = onAir?.adSbs?.preroll?.link.isNullOrEmpty()
                    if (!bumper) {
                        // lấy Bumper
                        var companion = onAir?.adSbs?.cmParam.orEmpty()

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
                    // The preroll presence check reads ad25, while the query parameters come from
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

                // FAST_CHANNEL and all other types produce no ad URLs.
                ContentType2.FAST_CHANNEL -> {
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            LOG.error("getAdUrl error", e)
        }
        LOG.info("getAdUrl: Generated ${adUrlList.size} ad URLs")
        return adUrlList
    }


    private fun getAdTag(channelId: String?): List<AdTagInfo> {
        if (channelId.isNullOrEmpty()) {
            LOG.info("getAdTag: channelId is null or empty")
            return emptyList()
        }
        val playerAds = getSharedViewModel().config?.ad?.player
        if (playerAds == null) {
            LOG.info("getAdTag: playerAds is null")
            return emptyList()
        }

        // Lọc các object trúng channelId và có tag non-null, non-empty
        val matched = playerAds.filter { it.channelId.equals(channelId, true) && !it.tag.isNullOrEmpty() }

        val adTags = matched.map { it -> AdTagInfo(adType = it.type, adUrl = it.tag) }

        LOG.info("getAdTag: Found ${adTags.size} ad tags for channelId=$channelId")
        adTags.forEach { LOG.info("getAdTag: adType=${it.adType}, adUrl=${it.adUrl}") }

        return adTags
    }

    /**
     * Throws NullPointerException whenever _binding is null, before the view exists or after it is
     * cleared. The popup and mini-player paths use _binding?. for that reason.
     */
    private val binding: FragmentPlayerBinding
        get() = _binding!!

    /**
     * Tạo comment url logic
     */
    private fun getCommentUrl(): String{
        // Returns "" when no content is set, for live content, or when the config has no
        // commentFormat. Otherwise contentId is appended as is, so format "F" and id "123" give
        // "F123".
        val contentData = viewModel.contentData.value as ContentData? ?: return ""
        if (contentData.type == ContentType2.LIVE) return ""

        val commentFormat = getSharedViewModel().config?.web?.front?.commentFormat
        if (commentFormat.isNullOrEmpty()) return ""
        return "$commentFormat${contentData.contentId}"
    }


    /**
     * Tạo live chat url logic
     */
    private fun getLiveChatUrl(): String {
        val contentData = viewModel.contentData.value as ContentData? ?: return ""
        if (contentData.type != ContentType2.LIVE) return ""

        // Tìm liveChat đúng với contentId
        val liveChat = getSharedViewModel().config?.web?.front?.liveChat

        // Entries are matched by exact, case-sensitive equality of channelId and contentId. The
        // first match wins, and no match gives "".
        val live = liveChat?.firstOrNull() { it.channelId == contentData.contentId }
        return live?.url ?: ""
    }
}
