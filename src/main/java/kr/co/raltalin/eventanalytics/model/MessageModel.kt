package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger.logCaller
import app.analytics.debug.AnalyticsLogger.logCaller as logError

/**
 * Message data that validate accepts once title is non-empty, however id and type are set.
 */
class MessageModel : ModelProtocol {
    var id: String? = ""
    var title: String? = ""
    var type: String? = ""

    constructor(id: String?, title: String?, type: String? = null) {
        this.id = id
        this.title = title
        this.type = type
    }

    override fun print() {
        // Null fields are logged as empty strings.
        logCaller("MessageModel.id: ${id ?: ""}")
        logCaller("MessageModel.title: ${title ?: ""}")
        logCaller("MessageModel.type: ${type ?: ""}")
    }

    override fun validate(): Boolean {
        if (title.isNullOrEmpty() == true) {
            logError("empty menu title")
            return false
        }
        return true
    }


}
