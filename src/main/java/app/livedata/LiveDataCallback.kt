package app.livedata

import com.veltavo.talvozo.ui.main.splash.SplashFragment
import ui.splash.SplashListener

/**
 * A splash callback chosen by kind; kind 6 ends the splash once its gates are passed.
 */
class LiveDataCallback(private val fragment: SplashFragment, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(firstLaunch: Boolean) {
        when (kind) {
            6 -> (fragment.listener as? SplashListener)?.activity?.onSplashFinished()
        }
    }
}
