/*
 * Holds minimum thresholds for stay time, screen event count and engagement event count, each
 * defaulting to its companion constant.
 */
package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

class ServiceEngagementCondition (
    var stayTimeMs : Int = DEFAULT_STAY_TIME_MS,
    var screenEventCount : Int = DEFAULT_SCREEN_EVENT_COUNT,
    var engagementEventCount : Int = DEFAULT_ENGAGEMENT_EVENT_COUNT
) : ModelProtocol {
    companion object {
        const val DEFAULT_STAY_TIME_MS = 10000
        const val DEFAULT_SCREEN_EVENT_COUNT = 2
        const val DEFAULT_ENGAGEMENT_EVENT_COUNT = 1
    }

    /**
     * Each field must be at least its default, checked in order, so stayTimeMs 5000 fails while
     * 15000 with counts 2 and 1 passes; raising a constant raises the floor for every instance.
     */
    override fun validate(): Boolean {
        if(this.stayTimeMs < DEFAULT_STAY_TIME_MS) {
            return false
        }
        if(this.screenEventCount < DEFAULT_SCREEN_EVENT_COUNT) {
            return false
        }
        if(this.engagementEventCount < DEFAULT_ENGAGEMENT_EVENT_COUNT) {
            return false
        }
        return true
    }

    override fun print() {
        AnalyticsLogger.logWithCallerIfNotNull(
            "ServiceEngagementCondition.stayTimeMs: ${this.stayTimeMs}"
            + "ServiceEngagementCondition.screenEventCount: ${this.screenEventCount}"
            + "ServiceEngagementCondition.engagementEventCount: ${this.engagementEventCount}"
        )
    }

}
