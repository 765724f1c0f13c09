package app.golf.player

import android.view.View
import com.veltavo.talvozo.ui.main.player.PlayerFragment

/** A tap on the settings panel's background (kind 11 portrait, 12 landscape) closes the panel. */
class ControlClickListener(private val fragment: PlayerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = fragment.dismissPopup()
}
