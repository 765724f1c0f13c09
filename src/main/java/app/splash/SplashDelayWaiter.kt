package app.splash

import com.veltavo.talvozo.ui.main.splash.SplashFragment
import kotlinx.coroutines.delay

class SplashDelayWaiter(private val fragment: SplashFragment) {
    suspend fun run() {
        // Minimum time the splash screen stays visible
        delay(SplashFragment.SPLASH_DELAY_MS)
        // Completes one of the three gates that SplashSequence waits on.
        fragment.splashDelayDone.complete(Unit)
    }
}
