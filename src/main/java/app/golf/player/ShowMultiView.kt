/*
 * Opens the multi-view by setting the toggle icon and text to their on state and showing the sub
 * view at full opacity. A DraggableMultiView also gets dragging, a click action and linked
 * buttons. It then fetches the live stream of the other channel with an analytics access token,
 * stores its URL on the fragment, creates the multi-view player with that URL and resizes the main
 * player. Elevations set last fix the stacking order.
 */
package app.golf.player

import android.view.View
import app.network.ServiceLocator
import app.analytics.AnalyticsManager
import app.golf.view.ClickAction
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.repository.PlayRepository
import com.veltavo.talvozo.ui.main.player.DraggableMultiView
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

class ShowMultiView(
    val playerFragment: PlayerFragment
) {
    suspend operator fun invoke() {
        // Stops any running multi-view animation before visibility and alpha are set directly
        // below.
        playerFragment.multiViewAnimator?.cancel()

        playerFragment.mainPlayer.controller.setMultiViewIcon(R.drawable.ic_multi_view_on)
        playerFragment.mainPlayer.controller.setMultiViewTextColor(
            playerFragment.resources.getColor(
                R.color.color_6CA535
            )
        )

        val multiView = playerFragment.mainPlayer.multiView
        if (multiView is DraggableMultiView) {
            // Buttons that move together with the dragged view
            multiView.linkedViews.clear()
            multiView.addLinkedView(playerFragment.mainPlayer.binding.ivToggleMulti)
            multiView.addLinkedView(playerFragment.mainPlayer.binding.ivCloseMulti)
            multiView.addLinkedView(playerFragment.mainPlayer.binding.lottieView)
            LOG.info("PlayerFragment: Linked buttons to DraggableMultiView")

            multiView.dragEnabled = true
            multiView.onDragStartListener = {
            }
            multiView.onDragEndListener = {
            }
            multiView.setOnClickListener(ClickAction(4))
        }

        multiView.visibility = View.VISIBLE
        multiView.alpha = 1f

        // Multi-view button visibility
        playerFragment.mainPlayer.binding.ivToggleMulti.visibility = View.VISIBLE
        playerFragment.mainPlayer.binding.ivCloseMulti.visibility = View.VISIBLE

        // The sub view shows the other channel
        val viewModel = playerFragment.viewModel
        // Requires contentData to hold a ContentData; a null or other value makes this cast throw.
        val currentContentId = (viewModel.contentData.value as ContentData).contentId
        // Only two channels alternate: S05 pairs with S12, and every other id, including S12,
        // pairs with S05.
        val multiChannelId = if (currentContentId == "S05") "S12" else "S05"

        val acqCode = AnalyticsManager.getAccessToken(true)

        val repository = PlayRepository(ServiceLocator.playService)

        val liveResponse = repository.fetchLive(
            channelId = multiChannelId,
            accessToken = acqCode,
            quality = playerFragment.quality
        )
        // A null response or any missing link in the chain yields an empty URL, which is still
        // passed to the player setup.
        var mediaUrl = liveResponse?.onair?.source?.mediaSource?.mediaUrl ?: ""
        val multiViewSubUrl = liveResponse?.onair?.source?.mediaSource?.mediaUrl ?: ""
        playerFragment.multiSubUrl = multiViewSubUrl

        playerFragment.createMultiViewPlayer()

        playerFragment.setupMultiViewPlayerContent(mediaUrl)

        playerFragment.isMultiViewVisible = true

        playerFragment.adjustMainPlayerSizeForMultiView(true)

        // Stacking order: main player, multi view, buttons, controller
        playerFragment.mainPlayer.playerView.elevation = 0f
        multiView.elevation = 100f

        playerFragment.mainPlayer.binding.ivToggleMulti.elevation = 500f
        playerFragment.mainPlayer.binding.ivCloseMulti.elevation = 500f
        playerFragment.mainPlayer.binding.lottieView.elevation = 500f

        playerFragment.mainPlayer.controller.elevation = 1000f

        // The layout pass picks up the resized players, and invalidate redraws the sub view with
        // its new elevation.
        multiView.requestLayout()
        multiView.invalidate()

        LOG.info("showMultiViewPlayer: Multi-view player shown")
    }
}
