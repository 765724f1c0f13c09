/*
 * Turns Media3 player callbacks into GolfPlayerView work: periodic playback logging is started and
 * stopped for non-ad modes, and a playing flag is reported to the view's listener. Logging starts
 * on a main-thread handler when playback begins and stops on pause, idle or end. On end the
 * handler is also cleaned up, and VOD/CLIP playback is paused before the end is reported. One
 * change can therefore produce several playing-status updates, coming from both the isPlaying and
 * the playback-state callbacks.
 */
package app.golf.player

import android.os.Handler
import android.os.Looper
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.veltavo.talvozo.util.LOG
import ui.task.TaskRunnable

// playMode: 0 = AD, 1/2 = VOD/CLIP, 3 = LIVE
class PlayerEventListener2(@JvmField val player: GolfPlayerView) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        LOG.info("GolfPlayerView: ExoPlayer onIsPlayingChanged: " + isPlaying + ", current playMode: " + player.playMode)
        LOG.info("GolfPlayerView: ExoPlayer playWhenReady: " + player.player.playWhenReady + ", playbackState: " + player.player.playbackState)

        val mode = player.playMode
        if (mode != 0) {
            // AD가 아닌 모드에서 재생 시작 시 로그 전송 시작
            if (isPlaying) {
                if (mode != 0) {
                    // A non-null runnable marks logging as active, so repeated isPlaying true
                    // events do not post a second task.
                    if (player.playbackLogRunnable != null) {
                        LOG.info("GolfPlayerView: Playback logging already running")
                    } else {
                        LOG.info("GolfPlayerView: Starting playback logging for VOD/CLIP")
                        // The handler is created lazily on the main looper and reused for later
                        // starts.
                        if (player.playbackLogHandler == null) {
                            player.playbackLogHandler = Handler(Looper.getMainLooper())
                        }
                        // The start time is set before the task is posted, so it is already in
                        // place when that task first runs.
                        player.playbackStartTime = System.currentTimeMillis()
                        val logTask = TaskRunnable(player, 3)
                        player.playbackLogRunnable = logTask
                        player.playbackLogHandler?.post(logTask)
                    }
                }
            } else {
                // 재생 중지 시 로그 전송 중지
                player.stopPlaybackLogging()
            }
        }

        // Sent for every mode, ads included, after logging has been started or stopped.
        player.listener.onPlayerPlayingStatusChanged(isPlaying)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        LOG.info("GolfPlayerView: ExoPlayer onPlayWhenReadyChanged: playWhenReady=" + playWhenReady + ", reason=" + reason + ", current playMode: " + player.playMode)
        LOG.info("GolfPlayerView: ExoPlayer isPlaying: " + player.player.isPlaying + ", playbackState: " + player.player.playbackState)

        // Both must hold; for example, playWhenReady true while playback is stalled still reports
        // false.
        val isActuallyPlaying = playWhenReady && player.player.isPlaying
        player.listener.onPlayerPlayingStatusChanged(isActuallyPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        val mode = player.playMode
        LOG.info("GolfPlayerView: ExoPlayer onPlaybackStateChanged: " + playbackState + ", current playMode: " + mode)
        LOG.info("GolfPlayerView: ExoPlayer playWhenReady: " + player.player.playWhenReady + ", isPlaying: " + player.player.isPlaying)

        when (playbackState) {
            Player.STATE_IDLE -> {
                LOG.info("GolfPlayerView: STATE_IDLE - notifying playing status: false")
                if (mode != 0) {
                    player.stopPlaybackLogging()
                }
                player.listener.onPlayerPlayingStatusChanged(false)
            }

            Player.STATE_BUFFERING -> {
                LOG.info("GolfPlayerView: STATE_BUFFERING - notifying playing status based on playWhenReady")
                // While buffering, isPlaying is false, so the intent to play is reported instead
                // and the UI stays in its playing state.
                player.listener.onPlayerPlayingStatusChanged(player.player.playWhenReady)
            }

            Player.STATE_READY -> {
                LOG.info("GolfPlayerView: STATE_READY - notifying playing status based on actual playing state")
                val isActuallyPlaying = player.player.playWhenReady && player.player.isPlaying
                player.listener.onPlayerPlayingStatusChanged(isActuallyPlaying)
            }

            Player.STATE_ENDED -> {
                LOG.info("GolfPlayerView: STATE_ENDED - current playMode: " + mode)
                if (mode != 0) {
                    // Only the end state also cleans up the handler; idle just stops logging.
                    player.stopPlaybackLogging()
                    player.cleanupPlaybackLogHandler()
                }
                when (mode) {
                    0 -> {
                        LOG.info("GolfPlayerView: AD mode ended")
                    }

                    1, 2 -> {
                        // VOD/CLIP 종료 처리
                        LOG.info("GolfPlayerView: VOD/CLIP mode ended - stopping playback")
                        // Playback is stopped before onVideoEnded runs, and the false status below
                        // follows that callback.
                        player.player.playWhenReady = false
                        player.player.pause()
                        player.listener.onVideoEnded() // 이 함수 종료 후 onPlayerPlayingStatusChanged(false)가 호출됨
                    }

                    3 -> {
                        LOG.info("GolfPlayerView: LIVE mode - unexpected STATE_ENDED")
                    }
                }
                // Reported for every mode, including ad and live, after the mode-specific
                // handling.
                player.listener.onPlayerPlayingStatusChanged(false)
            }

            else -> {}
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Errors are only logged; no state is reset and the listener is not told.
        LOG.error("Player error: ${error.errorCode}, errorCodeName: ${error.errorCodeName}, errorMessage: ${error.message}")
    }
}
