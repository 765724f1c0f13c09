/*
 * Runs once as a delayed check after a player layout transition. It restores a card corner radius
 * that has dropped to zero on up to two cards, then hides whichever controller is still showing
 * for the current play mode.
 */
package app.golf.player

import androidx.cardview.widget.CardView
import com.veltavo.talvozo.util.LOG
import kotlin.jvm.internal.Ref

class CardRadiusResetTask(
    @JvmField val cardView: CardView?,
    @JvmField val holderRef: Ref.ObjectRef<CardView?>,
    @JvmField val player: GolfPlayerView,
    @JvmField val radius: Float,
) : Runnable {

    @Override
    override fun run() {
        cardView?.let { cv ->
            val currentRadius = cv.getRadius()
            // A radius of exactly zero counts as a reset. Any other value, even one that differs
            // from radius, is left alone and only logged.
            if (currentRadius == 0.0f) {
                LOG.error("GolfPlayerView: PlayerFragment radius was reset, forcing to $radius again")
                cv.setRadius(radius)
                cv.invalidate()
                cv.requestLayout()
            }
            LOG.info("GolfPlayerView: Final PlayerFragment radius check after delay: ${cv.getRadius()}px")
        }

        // The second card is read from the shared holder when the task runs, not when it is built,
        // so it sees whatever card was stored there last; a null holder skips this step.
        val playerCV = holderRef.element
        playerCV?.let { pcv ->
            val currentRadius = pcv.getRadius()
            if (currentRadius == 0.0f) {
                LOG.error("GolfPlayerView: GolfPlayerView radius was reset, forcing to $radius again")
                pcv.setRadius(radius)
                pcv.invalidate()
                pcv.requestLayout()
            }
            LOG.info("GolfPlayerView: Final GolfPlayerView radius check after delay: ${pcv.getRadius()}px")
        }

        // playMode: 0 = AD, 1/2 = VOD/CLIP, 3 = LIVE
        val playMode = player.playMode
        val isAdMode = playMode == 0
        val isVodOrClipMode = playMode == 1 || playMode == 2
        val isLiveMode = playMode == 3

        // At most one controller is hidden per run, and a play mode outside 0 to 3 hides nothing.
        if (isAdMode && player.isAdControllerShowing) {
            LOG.info("GolfPlayerView: AD controller still showing after transition, forcing hide")
            player.hideAdController()
        } else if (isVodOrClipMode && player.isSubControllerShowing) {
            LOG.info("GolfPlayerView: VOD/CLIP controller still showing after transition, forcing hide")
            player.hideSubController()
        } else if (isLiveMode && player.isMainControllerShowing) {
            LOG.info("GolfPlayerView: LIVE controller still showing after transition, forcing hide")
            player.hideMainController()
        }
    }
}
