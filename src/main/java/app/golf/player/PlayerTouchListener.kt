package app.golf.player

import android.view.MotionEvent
import android.view.View

/**
 * Passes every touch to MainPlayer.onMainContainerTouch. The pointer and state holders are kept as
 * fields, so gesture state carries across events.
 */
class PlayerTouchListener(
    @JvmField val player: MainPlayer,
    @JvmField val pointerX: kotlin.jvm.internal.r_2,
    @JvmField val pointerY: kotlin.jvm.internal.r_2,
    @JvmField val pressSlop: Int,
    @JvmField val touchState: kotlin.jvm.internal.q_2,
    @JvmField val lastTouch: kotlin.jvm.internal.r_2,
) : View.OnTouchListener {
    @Override
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        MainPlayer.onMainContainerTouch(
            player,
            pointerX, pointerY, pressSlop,
            touchState, lastTouch,
            motionEvent
        )
        // Returning true consumes the event, so this view keeps receiving the rest of the gesture.
        return true
    }
}
