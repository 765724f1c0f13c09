/*
 * Drives a two-step MotionLayout animation. When the first transition completes on the state
 * picked by mode, it starts a second transition from that state to one end state that all three
 * modes share. It then hands further callbacks to a CardRadiusTransitionListener built from the
 * same card, holder and player.
 */
package app.golf.player

import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout
import com.veltavo.talvozo.util.LOG
import kotlin.jvm.internal.Ref

class MotionTransitionListener(
    @JvmField val motionLayout: PlayerMotionLayout,
    @JvmField val player: GolfPlayerView,
    @JvmField val cardView: CardView,
    @JvmField val holderRef: Ref.ObjectRef<CardView?>,
    @JvmField val mode: Int,
) : MotionLayout.TransitionListener {
    /**
     * Only completion matters here; the other three callbacks are empty because the interface
     * requires them.
     */
    @Override
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
    }

    @Override
    override fun onTransitionCompleted(motionLayout: MotionLayout?, id: Int) {
        // Modes 1 and 0 each expect their own completion ID, and any other mode expects a third
        // one. Completing on any other ID does nothing, so unrelated states are ignored.
        when (mode) {
            1 -> if (id == 2131362141) {
                LOG.info("GolfPlayerView: Reached from_right_top, now transitioning to start")
                this.motionLayout.setTransition(2131362141, 2131362571)
                this.motionLayout.transitionToEnd()
                // setTransitionListener replaces this listener, so the chain runs once and this
                // object gets no more completion callbacks.
                this.motionLayout.setTransitionListener(CardRadiusTransitionListener(cardView, holderRef, player))
            }
            0 -> if (id == 2131362139) {
                LOG.info("GolfPlayerView: Reached from_left_bottom, now transitioning to start")
                this.motionLayout.setTransition(2131362139, 2131362571)
                this.motionLayout.transitionToEnd()
                this.motionLayout.setTransitionListener(CardRadiusTransitionListener(cardView, holderRef, player))
            }
            else -> if (id == 2131362140) {
                LOG.info("GolfPlayerView: Reached from_right_bottom, now transitioning to start")
                this.motionLayout.setTransition(2131362140, 2131362571)
                this.motionLayout.transitionToEnd()
                this.motionLayout.setTransitionListener(CardRadiusTransitionListener(cardView, holderRef, player))
            }
        }
    }

    @Override
    override fun onTransitionTrigger(motionLayout: MotionLayout?, id: Int, isForward: Boolean, progress: Float) {
    }

    @Override
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
    }
}
