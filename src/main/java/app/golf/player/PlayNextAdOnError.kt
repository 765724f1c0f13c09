/*
 * Advances the ad queue after a failed ad by dropping the head of the fragment's adTagList. If
 * tags remain, it schedules PlayNextAdDelayed 200 ms later. Otherwise it ends the ad sequence and
 * starts the main video.
 */
package app.golf.player

import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

class PlayNextAdOnError(
    val playerFragment: PlayerFragment,
    val contentType: ContentType2
) {
    operator fun invoke() {
        // Drop the ad that failed
        if( playerFragment.adTagList.isNotEmpty() ) playerFragment.adTagList.removeAt(0)

        // With one tag before the drop, the list is now empty and the main video starts.
        if (playerFragment.adTagList.isNotEmpty()) {
            LOG.info("playNextAdFromList: Error occurred, trying next ad")
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(app.golf.player.PlayNextAdDelayed(playerFragment, contentType, 1), 200)
        } else {
            LOG.info("playNextAdFromList: No more ads after error, playing main video")
            playerFragment.isPlayingAdSequence = false
            // playMainVideo creates the main player when none exists yet.
            playerFragment.playMainVideo()
        }
    }
}
