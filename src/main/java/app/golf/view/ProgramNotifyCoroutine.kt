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
            val baseProgram = ServiceLocator.getContentService()
            val repository = GolfContentRepository(baseProgram)
            val programModel = repository.fetchProgram(scheduleId)
            // No program found: fall back to the ordinary notification.
            if (programModel == null) {
                activity.runNotification(baseUrl)
                return
            }

            val predicate = programModel.endDate
            LOG.debug("  ++ endDate: $predicate")

            // With an end date the notification is not run. The weekly alarm for scheduleId is
            // cancelled and a popup is shown instead.
            if (predicate != null) {
                LocalAlarmService.getInstance(activity).cancelWeekly(scheduleId, AlarmResultCallback(scheduleId, 1))
                val confirm_setting = activity.getString(R.string.alert_confirm_setting)
                val string = activity.getString(R.string.alert_weekly_deactivated)
                UiSupport.showPopupFragment(activity, confirm_setting, string, null)
                return
            }

            activity.runNotification(baseUrl)
        } catch (e: Exception) {
            LOG.error(e)
        }
    }
}
