package app.alarm

import com.veltavo.talvozo.util.LOG

/**
 * Completion of a LocalAlarmService call for [id]. Kind 1 (ProgramNotifyCoroutine): the weekly
 * alarm of an ended program was cancelled.
 */
class AlarmResultCallback(private val id: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        LOG.info("Weekly alarm cancelled ($kind): $id")
    }
}
