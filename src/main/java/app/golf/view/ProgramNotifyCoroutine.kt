/*
 * Fetches a program by schedule id and picks one outcome. It either runs the activity's
 * notification with baseUrl or, if the program has an end date, cancels the program's weekly alarm
 * and shows a popup instead.
 */
package app.golf.view

import app.alarm.AlarmResultCallback
import app.network.ServiceLocator
import app.support.UiSupport
import com.veltavo.talvozo.R
import com.veltavo.talvozo.alarm.LocalAlarmService
import com.veltavo.talvozo.data.repository.GolfContentRepository
import com.veltavo.talvozo.ui.base.BaseActivity
import com.veltavo.talvozo.util.LOG
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the program and either runs the notification or, when the program has an end date,
 * cancels its weekly alarm and shows a popup.
 */
class ProgramNotifyCoroutine(
    val scheduleId: String,
    val activity: BaseActivity,
    val baseUrl: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val contentService = ServiceLocator.getContentService()
            val repository = GolfContentRepository(contentService)
            val programModel = repository.fetchProgram(scheduleId)
            // A missing program still leads to the notification.
            if (programModel == null) {
                activity.runNotification(baseUrl)
                return
            }

            val endDate = programModel.endDate
            LOG.debug("  ++ endDate: $endDate")

            if (endDate != null) {
                // The alarm is cancelled by schedule id, and the notification is not run on this
                // path.
                LocalAlarmService.getInstance(activity).cancelWeekly(scheduleId, AlarmResultCallback(scheduleId, 1))
                val title = activity.getString(R.string.alert_confirm_setting)
                val message = activity.getString(R.string.alert_weekly_deactivated)
                UiSupport.showPopupFragment(activity, title, message, null)
                return
            }

            activity.runNotification(baseUrl)
        } catch (e: Exception) {
            LOG.error(e)
        }
    }
}
