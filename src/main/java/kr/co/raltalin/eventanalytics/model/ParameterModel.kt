package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger.logCaller

/**
 * Holds up to five optional free-form string values. Every field may stay null; print logs null as
 * an empty string and validate always returns true, so any combination passes.
 */
class ParameterModel : ModelProtocol {
    var value1: String? = null
    var value2: String? = null
    var value3: String? = null
    var value4: String? = null
    var value5: String? = null

    constructor(value1: String? = null, value2: String? = null, value3: String? = null, value4: String? = null, value5: String? = null) {
        this.value1 = value1
        this.value2 = value2
        this.value3 = value3
        this.value4 = value4
        this.value5 = value5
    }

    /**
     * Null values are logged as empty strings.
     */
    override fun print() {
        logCaller("ParameterModel.value1: ${value1 ?: ""}")
        logCaller("ParameterModel.value2: ${value2 ?: ""}")
        logCaller("ParameterModel.value3: ${value3 ?: ""}")
        logCaller("ParameterModel.value4: ${value4 ?: ""}")
        logCaller("ParameterModel.value5: ${value5 ?: ""}")
    }

    override fun validate(): Boolean {
        return true
    }
}
