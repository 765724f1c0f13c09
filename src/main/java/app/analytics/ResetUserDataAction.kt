/*
 * Resets the signed-in user's local state as a suspending call. It can first report the logout to
 * the server, and then it clears the analytics user property, blanks the stored tokens and user
 * number, and zeroes the stored age. onComplete runs last.
 */
package app.analytics

import android.content.Context
import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.util.LOG
import kr.co.raltalin.eventanalytics.EventAnalytics
import media.util.PrefsHolder

class ResetUserDataAction(val reportNotification: Boolean, val onComplete: (() -> Unit)?, private val context: Context) {

    suspend operator fun invoke() {
        LOG.debug(">> resetUserData()")
        LOG.debug("  ++ reportNotification: $reportNotification")

        // Any exception from the server report is logged and swallowed, so the local reset below
        // always runs.
        if (reportNotification) {
            // notify to server
            try {
                    val golfNotificationRepository = GolfNotificationRepository(ServiceLocator.getNotificationService(), context)
                    val response = golfNotificationRepository.memberLogout()

                    LOG.debug("  ++ memberLogout status: " + response?.status)
            } catch (e: Exception) {
                LOG.error(e)
            }
        }

        EventAnalytics.setUserProperty2(null)

        PrefsHolder.putString("pref_video_access_token", "")
        PrefsHolder.putString("pref_service_access_token", "")
        PrefsHolder.putString("pref_service_refresh_token", "")
        PrefsHolder.putString("pref_user_no", "")
        val editor = PrefsHolder.prefs.edit()
        editor.putInt("pref_user_age", 0)
        editor.apply()

        // Runs after the preference writes have been requested. apply() saves to disk
        // asynchronously, so the disk write may still be pending at this point.
        onComplete?.invoke()
    }

}
