/*
 * Serves as the callback for a live-info fetch: it copies fetched fields into the analytics
 * metadata and then logs the pending content view status. On success with data, title, program id
 * and program title each overwrite their metadata field only when non-empty, and a null
 * contentMetadata or programMetadata skips that write.
 */
package analytics.internal

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.LiveData
import kr.co.raltalin.eventanalytics.model.ViewStatusModel

internal class LiveDataUpdater(
    private val analytics: EventAnalytics,
    private val eventId: String,
    private val viewStatus: ViewStatusModel,
) : (Boolean, LiveData?) -> Unit {
    override fun invoke(result: Boolean, data: LiveData?) {
        if (result) {
            if (data != null) {
                val title = data.title
                if (!title.isNullOrEmpty()) {
                    analytics.contentMetadata?.title = title
                }

                val programId = data.program?.programid
                if (!programId.isNullOrEmpty()) {
                    analytics.programMetadata?.programId = programId
                }

                val programTitle = data.program?.programtitle
                if (!programTitle.isNullOrEmpty()) {
                    analytics.programMetadata?.programName = programTitle
                }
            }

            EventAnalytics.logger.debug { "Succeeded at getLiveInfo()" }
        }

        // This runs on failure too, so the status event is still logged with whatever metadata was
        // already set.
        analytics.logContentViewStatus(eventId, viewStatus)
    }
}
