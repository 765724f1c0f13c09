package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

/**
 * Because mode and screenMode come first and have defaults, you need named arguments to skip them.
 */
class ViewStatusModel(
    var mode : ViewMode = ViewMode.NORMAL,
    var screenMode : ViewScreenMode = ViewScreenMode.PORTRAIT,
    var quality : ViewQuality,
    var continueViewing : Boolean,
    var durationSec : Int,
    var positionSec : Int,
    var viewSec : Int
) : ModelProtocol {
    /**
     * Always passes, and positionSec and viewSec are never checked against durationSec.
     */
    override fun validate(): Boolean {
        return true
    }

    override fun print() {
        AnalyticsLogger.logWithCallerIfNotNull(
            "ViewStatusModel.mode: ${this.mode.getValue()}"
            + "ViewStatusModel.screenMode: ${this.screenMode.getValue()}"
            + "ViewStatusModel.quality: ${this.quality.getValue()}"
            + "ViewStatusModel.continueViewing: ${this.continueViewing}"
            + "ViewStatusModel.durationSec: ${this.durationSec}"
            + "ViewStatusModel.positionSec: ${this.positionSec}"
            + "ViewStatusModel.viewSec: ${this.viewSec}"
        )
    }

}
