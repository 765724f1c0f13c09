/*
 * Captures a playback snapshot of view and screen mode, quality, continue-viewing flag and
 * duration, position and watched seconds; validate accepts any values and print logs them all in
 * one call.
 */
package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

/**
 * mode defaults to NORMAL and screenMode to PORTRAIT; the secondary constructor takes no screen
 * mode, so objects built through it stay PORTRAIT until screenMode is reassigned.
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
    // The player's names: activityType is the continue-viewing flag.
    constructor(viewMode: ViewMode, viewQuality: ViewQuality, duration: Int, currentPos: Int, viewSec: Int, activityType: Boolean) :
        this(mode = viewMode, quality = viewQuality, continueViewing = activityType, durationSec = duration, positionSec = currentPos, viewSec = viewSec)

    override fun validate(): Boolean {
        return true
    }

    override fun print() {
        AnalyticsLogger.logWithCallerIfNotNull(
            "ViewStatusModel.mode: ${this.mode.value}"
            + "ViewStatusModel.screenMode: ${this.screenMode.value}"
            + "ViewStatusModel.quality: ${this.quality.value}"
            + "ViewStatusModel.continueViewing: ${this.continueViewing}"
            + "ViewStatusModel.durationSec: ${this.durationSec}"
            + "ViewStatusModel.positionSec: ${this.positionSec}"
            + "ViewStatusModel.viewSec: ${this.viewSec}"
        )
    }

}
