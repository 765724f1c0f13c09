/*
 * Describes a screen view by name and engagement time, which defaults to 10000 ms; validate
 * rejects a null or empty name.
 */
package kr.co.raltalin.eventanalytics.model

import android.net.Uri
import app.analytics.debug.AnalyticsLogger

class ScreenModel (
    var name : String?,
    var engagementTimeMs : Long = DEFAULT_SCREEN_TIME_MS
) : ModelProtocol {
    companion object {
        const val DEFAULT_SCREEN_TIME_MS : Long = 10000
    }

    override fun validate(): Boolean {
        if(this.name == null || this.name.isNullOrEmpty()) {
            AnalyticsLogger.logCaller("invalid screen name")
            return false
        }
        return true
    }

    override fun print() {
        // The name is URI-decoded only for logging, so a stored "a%20b" prints as "a b" while the
        // field keeps its encoded form.
        var decodeName : String? = Uri.decode(this.name)
        AnalyticsLogger.logWithCallerIfNotNull("ScreenModel.name: ${decodeName ?: ""}ScreenModel.engagementTimeMs: ${this.engagementTimeMs}")
    }

}
