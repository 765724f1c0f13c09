package listeners

import com.veltavo.talvozo.ui.main.player.PlayerController
import com.warkiz.tickseekbar.OnSeekChangeListener
import com.warkiz.tickseekbar.SeekParams
import com.warkiz.tickseekbar.TickSeekBar

/** The time-machine seek bar's listener (kind 16): hands its progress and touches to the controller's event listener. */
class BuilderFactory(private val controller: PlayerController, private val kind: Int) : OnSeekChangeListener {
    override fun onSeeking(seekParams: SeekParams) {
        controller.eventListener?.progressTickSeekBarChanged(seekParams)
    }

    override fun onStartTrackingTouch(seekBar: TickSeekBar) {
        controller.eventListener?.startTickSeekBarTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: TickSeekBar) {
        controller.eventListener?.stopTickSeekBarTrackingTouch(seekBar)
    }
}
