package seekrange

import com.mohammedalaa.seekbar.DoubleValueSeekBarView
import com.veltavo.talvozo.ui.main.player.PlayerController

/**
 * The A-B repeat range bar of a [PlayerController]: a drag of either thumb moves the repeat bounds (ms) and is
 * told to the player's listener. [kind] names the caller's use.
 */
class RangeSeekListener(
    @JvmField val controller: PlayerController,
    @JvmField val kind: Int
) : DoubleValueSeekBarView.OnRangeSeekBarViewChangeListener {
    override fun onValueChanged(seekBar: DoubleValueSeekBarView, min: Int, max: Int, fromUser: Boolean) {
        if (!fromUser) return
        controller.repeatA = min.toLong()
        controller.repeatB = max.toLong()
        controller.eventListener?.onABRepeatStateChanged(controller.repeatEnabled, controller.repeatA, controller.repeatB)
    }
}
