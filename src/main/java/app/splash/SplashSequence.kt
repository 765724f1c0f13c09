/*
 * Waits for the animation, the minimum delay and the config stage, then runs the first-launch flow
 * again with a LiveDataCallback.
 */
package app.splash

import app.livedata.LiveDataCallback
import com.veltavo.talvozo.ui.main.splash.SplashFragment

class SplashSequence(private val fragment: SplashFragment) {
    suspend fun run() {
        fragment.animationDone.await()
        fragment.splashDelayDone.await()
        fragment.configDone.await()
        fragment.runAppFirstLaunchFlow(LiveDataCallback(fragment, 6))
    }
}
