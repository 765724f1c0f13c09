package player

import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.ui.main.player.PlayerMotionLayout

/** Posted after the mini player's motion reset: forces the progress back to 0 if the reset did not stick. */
class MotionResetTask(private val layout: PlayerMotionLayout, private val kind: Int) : Runnable {
    override fun run() = PlayerFragment.verifyMiniPlayerExitReset(layout)
}
