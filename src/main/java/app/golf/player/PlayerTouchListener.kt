package app.golf.player

import android.view.MotionEvent
import android.view.View

/**
 * Passes every touch to GolfPlayerView.onMainContainerTouch. The pointer and state holders are kept as
 * fields, so gesture state carries across events.
 */
class PlayerTouchListener(
    @JvmField val player: GolfPlayerView,
    @JvmField val pointerX: kotlin.jvm.internal.Ref.FloatRef,
    @JvmField val pointerY: kotlin.jvm.internal.Ref.FloatRef,
    @JvmField val pressSlop: Int,
    @JvmField val touchState: kotlin.jvm.internal.Ref.IntRef,
    @JvmField val lastTouch: kotlin.jvm.internal.Ref.FloatRef,
) : View.OnTouchListener {
    @Override
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        GolfPlayerView.onMainContainerTouch(
            player,
            pointerX, pointerY, pressSlop,
            touchState, lastTouch,
            motionEvent
        )
        // Returning true consumes the event, so this view keeps receiving the rest of the gesture.
        return true
    }
}
