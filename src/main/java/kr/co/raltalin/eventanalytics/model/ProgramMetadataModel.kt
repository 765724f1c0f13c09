/*
 * Holds a program's id, name and section plus optional channel id and name; validate accepts any
 * content and print logs each field on its own line.
 */
package kr.co.raltalin.eventanalytics.model

import app.analytics.debug.AnalyticsLogger

class ProgramMetadataModel (
    var programId : String?,
    var programName : String?,
    var programSection : String?,
    var channelId : String? = null,
    var channelName : String? = null
) : ModelProtocol {
    override fun validate(): Boolean {
        return true
    }

    override fun print() {
        // A null field is logged as an empty string, so null and empty values look the same in the
        // log.
        AnalyticsLogger.logWithCallerIfNotNull("ProgramMetadataModel.channelId: ${this.channelId ?: ""}")
        AnalyticsLogger.logWithCallerIfNotNull("ProgramMetadataModel.channelName: ${this.channelName ?: ""}")
        AnalyticsLogger.logWithCallerIfNotNull("ProgramMetadataModel.programId: ${this.programId ?: ""}")
        AnalyticsLogger.logWithCallerIfNotNull("ProgramMetadataModel.programName: ${this.programName ?: ""}")
        AnalyticsLogger.logWithCallerIfNotNull("ProgramMetadataModel.programSection: ${this.programSection ?: ""}")
    }
}
