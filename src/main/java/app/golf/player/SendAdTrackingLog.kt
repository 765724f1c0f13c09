/*
 * Sends one ad tracking request for an event by fetching the given URL through a PlayRepository
 * built on the shared play service. It logs the outcome and swallows failures.
 */
package app.golf.player

import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.PlayRepository
import com.veltavo.talvozo.util.LOG

class SendAdTrackingLog(
    val eventType: String,
    val url: String
) {
    suspend operator fun invoke() {
        try {
            LOG.info("Sending ad tracking log - eventType: $eventType, url: $url")
            val playService = ServiceLocator.playService
            val playRepository = PlayRepository(playService)
            // The response body is used only in the success log.
            val responseBody = playRepository.fetchAdLog(url)
            LOG.info("Ad tracking log sent successfully - eventType: $eventType, response: $responseBody")
        } catch (e: Exception) {
            LOG.error("Error sending ad tracking log - eventType: $eventType: ${e.message}", e)
            // Errors are only logged, not rethrown
        }
    }
}
