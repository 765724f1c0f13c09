/*
 * Fetches the VAST response for one ad tag, stores it on the player fragment as vastInfo, and
 * starts PlayVastAd on the main thread when the response has a media URL. Any exception on that
 * path clears vastInfo and runs PlayNextAdOnError on the main thread. This includes a failed
 * service cast, a fetch error, a null or URL-less response, or an exception thrown by PlayVastAd
 * itself. No exception reaches the caller.
 */
package app.golf.player

import app.network.ServiceLocator
import com.veltavo.talvozo.data.api.PlayService
import com.veltavo.talvozo.data.repository.PlayRepository
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

class FetchAdVast(
    val adInfo: AdTagInfo,
    val contentType: ContentType2,
    val playerFragment: PlayerFragment
) {
    suspend operator fun invoke() {
        try {
            // Cleared before the fetch so the previous ad's VAST is never visible while this one
            // loads.
            playerFragment.vastInfo = null
            val service = ServiceLocator.adPlayService.value as PlayService
            val playRepository = PlayRepository(service)

            playerFragment.vastInfo = playRepository.fetchAdVast(adInfo.adUrl)

            LOG.info("playNextAdFromList: Ad VAST fetched - adType=${adInfo.adType}, mediaUrl: ${playerFragment.vastInfo?.mediaUrl}")

            // A null result and an empty media URL both take the same catch path as a network
            // failure.
            if (playerFragment.vastInfo == null) {
                throw Exception("VAST info is null")
            }

            if (playerFragment.vastInfo?.mediaUrl.isNullOrEmpty()) {
                throw Exception("VAST media URL is null or empty")
            }

            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                app.golf.player.PlayVastAd(
                    adInfo,
                    contentType,
                    playerFragment
                ).invoke()
            }
        } catch (e: Exception) {
            LOG.error("playNextAdFromList: Error - ${e.message}", e)

            playerFragment.vastInfo = null

            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                app.golf.player.PlayNextAdOnError(
                    playerFragment,
                    contentType
                ).invoke()
            }
        }
    }
}
