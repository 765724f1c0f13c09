package app.golf.player

import android.content.Context
import android.view.OrientationEventListener
import com.veltavo.talvozo.ui.main.player.PlayerFragment

/** Hands the device's orientation in degrees to the player. */
class PlayerOrientationListener(private val fragment: PlayerFragment, context: Context) :
    OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) = fragment.onDeviceOrientationChanged(orientation)
}
