/*
 * Listens to a MotionLayout transition and, once it completes, posts a CardRadiusResetTask to the
 * card view with the holder reference, the player and the card's radius as read at that moment.
 */
package app.golf.player

import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import kotlin.jvm.internal.Ref

/** Follows MotionTransitionListener's second step: once it completes, both cards get their corner radius back. */
class CardRadiusTransitionListener(
    private val cardView: CardView,
    private val holderRef: Ref.ObjectRef<CardView?>,
    private val player: GolfPlayerView,
) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
    override fun onTransitionTrigger(motionLayout: MotionLayout?, id: Int, positive: Boolean, progress: Float) {}
    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // Posting makes the reset run on the card's message queue after this callback returns, not
        // inside it.
        cardView.post(CardRadiusResetTask(cardView, holderRef, player, cardView.radius))
    }
}
