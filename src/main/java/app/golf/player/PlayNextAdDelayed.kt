package app.golf.player

import com.veltavo.talvozo.ui.main.player.PlayerFragment

/** Posted after a failed ad: tries the next ad of the fragment's list ([kind] names the caller's post). */
class PlayNextAdDelayed(
    val playerFragment: PlayerFragment,
    val contentType: ContentType2,
    val kind: Int
) : Runnable {
    override fun run() {
        playerFragment.playNextAdFromList(contentType)
    }
}
