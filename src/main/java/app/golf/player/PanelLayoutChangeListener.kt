package app.golf.player

import android.view.View
import com.veltavo.talvozo.ui.main.player.PlayerFragment

/** Shows the settings panel once it is laid out (kind 2 portrait, 3 landscape), then stops listening. */
class PanelLayoutChangeListener(private val fragment: PlayerFragment, private val kind: Int) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        v.removeOnLayoutChangeListener(this)
        fragment.showPanel()
    }
}
