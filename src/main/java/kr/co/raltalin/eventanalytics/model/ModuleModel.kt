package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger.logCaller
import app.analytics.debug.AnalyticsLogger.logCaller as logError

/**
 * Module interaction data with an action and two positions that default to -1 when not supplied.
 * Only title is required; validate fails when it is null or empty, so id, subtitle and positions
 * pass unchecked.
 */
class ModuleModel : ModelProtocol {
    var id: String? = ""
    var title: String? = ""
    var subtitle: String? = ""
    var action: Action = Action.CLICK
    var position: Int = -1
    var selectedItemsPosition: Int = -1

    /**
     * title is the only parameter without a default, so callers can name any subset of the others.
     */
    constructor(title: String?, id: String? = null, subtitle: String? = null, action: Action = Action.CLICK, position: Int = -1, selectedItemsPosition: Int = -1) {
        this.id = id
        this.title = title
        this.subtitle = subtitle
        this.action = action
        this.position = position
        this.selectedItemsPosition = selectedItemsPosition
    }

    override fun print() {
        logCaller("ModuleModel.id: ${id ?: ""}")
        logCaller("ModuleModel.title: ${title ?: ""}")
        logCaller("ModuleModel.subtitle: ${subtitle ?: ""}")
        // Logs action.value rather than the enum name.
        logCaller("ModuleModel.action: ${action.value}")
        logCaller("ModuleModel.position: $position")
        logCaller("ModuleModel.selectedItemsPosition: $selectedItemsPosition")
    }

    override fun validate(): Boolean {
        if (title.isNullOrEmpty() == true) {
            logError("empty module title")
            return false
        }
        return true
    }
}
