/*
 * Acts as a completion callback that writes a debug line naming the logging call that succeeded,
 * with the call chosen by kind: 0 for logContentViewStart, 1 for logContentViewStop, 2 for
 * logKeyEvent and any other value for logContentViewStatusChange. A false result writes nothing,
 * and each message text comes from a lambda handed to the debug logger.
 */
package analytics.internal

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.EventName

internal class EventNameCallback(
    private val analytics: EventAnalytics,
    private val eventName: EventName,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(succeeded: Boolean) {
        when (kind) {
            0 -> {
                if (succeeded) {
                    EventAnalytics.logger.debug { "Succeeded at logContentViewStart(${eventName.value})" }
                }
            }
            1 -> {
                if (succeeded) {
                    EventAnalytics.logger.debug { "Succeeded at logContentViewStop(${eventName.value})" }
                }
            }
            2 -> {
                if (succeeded) {
                    EventAnalytics.logger.debug { "Succeeded at logKeyEvent(${eventName.value})" }
                }
            }
            else -> {
                if (succeeded) {
                    EventAnalytics.logger.debug { "Succeeded at logContentViewStatusChange(${eventName.value})" }
                }
            }
        }
    }
}
