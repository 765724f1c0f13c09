package app.golf.player

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.talvozo.ui.main.player.PlayerController

/**
 * Keeps a [PlayerController] of [mode] in step with [player]: the progress loop runs while it plays, and the
 * play/pause buttons follow the playing state.
 */
class PlayerStateListener(
    @JvmField val mode: Int,
    @JvmField val player: ExoPlayer,
    @JvmField val controller: PlayerController,
    @JvmField val playerView: GolfPlayerView
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (playerView.playMode != mode) return
        playerView.updateSeekControlsByExoPlayerView(player)
        if (isPlaying) {
            controller.startUpdates()
        } else {
            controller.stopUpdates()
        }
    }

    /** At the end of the content (VOD, clip or live), the fragment's playEnd takes over (preview end, clip next). */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playerView.playMode == mode && playbackState == Player.STATE_READY) {
            playerView.updateSeekControlsByExoPlayerView(player)
        }
        if (playerView.playMode == mode && mode != 0 && playbackState == Player.STATE_ENDED) {
            playerView.listener.playEnd(mode, false, false)
        }
    }
}
