/*
 * Tries to fetch the current clip's preview thumbnail when a preview URL string exists. It then
 * marks the main controller's thumbnail as empty and starts PlayMainVideo on the main thread. The
 * fetched image is not stored anywhere, so the fetch changes nothing but a log line.
 */
package app.golf.player

import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.PlayRepository
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

class LoadMainThumbnail(
    val playerFragment: PlayerFragment
) {
    suspend operator fun invoke() {
        val thumbnailUrl = playerFragment.clipInfo?.source?.preview?.json?.toString()

        if (thumbnailUrl.isNullOrEmpty()) {
            LOG.info("playMainVideo: CLIP thumbnail URL is null or empty, skipping fetch")
        } else {
            val repository = PlayRepository(
                ServiceLocator.playService
            )

            val base64Image = repository.fetchVodThumbnail(thumbnailUrl)
            // A missing result is only logged here
            if (base64Image == null) LOG.info("playMainVideo: CLIP thumbnail fetch returned no image")
        }

        // Set on every path, whether the fetch was skipped, returned nothing or returned an image.
        playerFragment.mainPlayer.controller.emptyThumbnail = true

        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            app.golf.player.PlayMainVideo(
                playerFragment
            ).invoke()
        }
    }
}
