package logging

import analytics.internal.HashUtil

/** Whether the SDK's console log is off: the quiet flag that EventAnalytics.setDebugMode sets. */
object LogSettings {
    val isDisabled: Boolean
        get() = HashUtil.quiet
}
