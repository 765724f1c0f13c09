/*
 * Menu selection data; validate checks type before title, so an UNKNOWN type fails first.
 */
package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger.logCaller
import app.analytics.debug.AnalyticsLogger.logCaller as logError

class MenuModel : ModelProtocol {
    var type: MenuType = MenuType.UNKNOWN
    var title: String? = ""
    var subtitle: String? = ""

    /**
     * A null subtitle is stored as "", while title keeps null as given.
     */
    constructor(type: MenuType, title: String?, subtitle: String? = null) {
        this.type = type
        this.title = title
        this.subtitle = subtitle ?: ""
    }

    override fun print() {
        logCaller("MenuModel.type: ${type.value}")
        logCaller("MenuModel.title: ${title ?: ""}")
        logCaller("MenuModel.subtitle: ${subtitle ?: ""}")
    }

    override fun validate(): Boolean {
        if (type == MenuType.UNKNOWN) {
            logError("unknown menu type")
            return false
        }
        // isNullOrEmpty rejects both null and "" titles.
        if (title.isNullOrEmpty() == true) {
            logError("empty menu title")
            return false
        }
        return true
    }
}
