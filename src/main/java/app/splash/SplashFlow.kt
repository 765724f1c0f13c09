/*
 * Runs the config stage of the splash screen. It starts the first-launch flow, then resumes the
 * animation and a minimum-delay timer, and fetches the server config once the first-launch
 * callback has fired. If the config is missing, it shows an error that closes the activity. If an
 * update is needed, it finishes the host activity. Otherwise it applies the config to analytics,
 * routing, notifications and the home fragment. It then completes configDone from the ad-download
 * callback. The early returns never complete configDone.
 */
package app.splash

import android.content.Context
import app.livedata.LiveDataCallback
import ui.splash.SplashListener as MainSplashListener
import app.analytics.AnalyticsManager
import app.analytics.UrlRouter
import common.AppUpdateUtils
import androidx.lifecycle.lifecycleScope
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.AdModel
import com.veltavo.talvozo.data.model.ConfigModel
import com.veltavo.talvozo.data.model.SplashAdModel
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.splash.SplashFragment
import com.veltavo.talvozo.util.LOG
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class SplashFlow(private val fragment: SplashFragment) {
    suspend fun run() {
        // This keeps the flag reported by the first-launch callback so that setupNotification can
        // read it later.
        val flagRef = Ref.BooleanRef()

        fragment.runAppFirstLaunchFlow { flagRef.element = it; fragment.firstLaunchDone.complete(Unit) }

        fragment.binding.animationView.resumeAnimation()
        // It is launched separately so the minimum delay runs alongside the config fetch instead
        // of holding it up.
        fragment.lifecycleScope.launch { SplashDelayWaiter(fragment).run() }

        fragment.firstLaunchDone.await()

        val config: ConfigModel? = fragment.sharedViewModel.fetchConfig()
        LOG.info("  ++ config : $config")

        if (config == null) {
            AppUpdateUtils.showAlert(fragment, R.string.server_failed_err) { fragment.activity?.finish() }
            return
        }

        val origin = config.web?.front?.origin
        // An absent or empty origin is stored as null.
        AnalyticsManager.cookieUrl = if (origin != null && origin.length > 0) origin else null

        LOG.debug("LoginManager.setOrigin() - origin: " + AnalyticsManager.cookieUrl)

        val updated = fragment.updateAppIfNeeded()
        // When an update happens, the host activity is finished and the rest of the setup is
        // skipped.
        if (updated) {
            val listener = fragment.listener
            if (listener != null) {
                (listener as MainSplashListener).activity.finish()
            }
            return
        }

        UrlRouter.instance.config = config

        fragment.setupNotification(flagRef.element)

        val listener = fragment.listener
        if (listener != null) {
            val activity: MainActivity = (listener as MainSplashListener).activity
            activity.homeFragment.refreshWebConfig()
            activity.homeFragment.moveHomeTab()
        }

        val context: Context = fragment.requireContext()
        val splashAd: SplashAdModel? = config.splashAd
        val androidAd: AdModel? = splashAd?.android
        // A null ad is passed through as it is; configDone completes only when this callback runs.
        fragment.downloadSplashAdImageIfNeeded(context, androidAd) { fragment.configDone.complete(Unit) }
    }
}
