/*
 * Carries a purchase outcome flag and an optional failure reason; validate accepts every
 * combination, including a failed status with no reason.
 */
package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

class PurchaseResultModel (
    var status : Boolean,
    var failReason : String? = null
) : ModelProtocol {
    override fun validate(): Boolean {
        return true
    }

    override fun print() {
        AnalyticsLogger.logWithCallerIfNotNull("PurchaseResultModel.status: $status")
        AnalyticsLogger.logWithCallerIfNotNull("PurchaseResultModel.failReason: ${this.failReason ?: ""}")
    }

}
