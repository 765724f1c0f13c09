/*
 * Records the platform a user signed up with and whether they are a foreigner, which is false
 * unless set.
 */
package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

class SignUpUserModel (
    var platform : UserPlatform,
    var foreigner : Boolean = false
) : ModelProtocol {
    override fun validate(): Boolean {
        // UNKNOWN, which platformToEnum returns for any unmatched code, is the only platform
        // rejected.
        if(platform == UserPlatform.UNKNOWN) {
            AnalyticsLogger.logCaller("unknown signup platform")
            return false
        }
        return true
    }

    override fun print() {
        AnalyticsLogger.logWithCallerIfNotNull("SignUpUserModel.platform: ${this.platform.name}SignUpUserModel.foreigner: ${this.foreigner}")
    }
}
