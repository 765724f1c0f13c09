/*
 * Runs one periodic player tick and reposts itself on a handler taken from the target, so one
 * instance keeps looping until its stop condition is met. Kind 3 adds whole seconds of play time
 * to the view, reports the total and fires an analytics event on each full minute, and it stops
 * when playback pauses or ends. Kind 4 pushes the position in seconds to the controller's UI and
 * listener. It stops in ad mode on a mode mismatch or at the end, and in the other modes it also
 * keeps the A-B repeat range. Any other kind does nothing and is not reposted.
 */
package ui.task

import androidx.media3.common.Player
import app.golf.player.GolfPlayerView
import com.veltavo.talvozo.ui.main.player.PlayerController
import com.veltavo.talvozo.util.LOG

/**
 * The player's ticks, by kind: 3 the play-time logging of a GolfPlayerView, 4 the seek-bar update of a
 * PlayerController. target must be the type cast in the matching branch, or a ClassCastException is thrown.
 * The library kinds stand in TaskRunnableLibraryRoles.kt.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            3 -> {
                val view = target as GolfPlayerView
                val currentTime = System.currentTimeMillis()
                // Counts whole seconds only. Once at least one is counted, playbackStartTime jumps
                // to now, so 1.7 s adds 1 and the 0.7 s is not carried.
                val elapsedSeconds = ((currentTime - view.playbackStartTime) / 1000).toInt()
                
                // Below one second nothing is added and playbackStartTime stays put, so the
                // partial time keeps growing until a later tick reaches a full second.
                if (elapsedSeconds >= 1) {
                    view.accumulatedSeconds += elapsedSeconds
                    view.playbackStartTime = currentTime
                }

                val player = view.player
                val isPlaying = player.isPlaying
                
                // This is called on every tick, even when no second was added.
                view.playerCondition(view.accumulatedSeconds)
                
                // The check fires when the total is a nonzero multiple of 60, such as 60 or 120.
                // It tests only the total after this tick, so a jump from 59 to 61 fires nothing.
                if (view.accumulatedSeconds % 60 == 0 && view.accumulatedSeconds > 0) {
                    // currentPosition is in milliseconds, narrowed to Int.
                    view.listener.onAnalyticsEvent(player.currentPosition.toInt(), view.accumulatedSeconds)
                }

                // Logging continues only while playing and not ended. With no playbackLogHandler the
                // run stops here and leaves playbackLogRunnable set.
                if (isPlaying && player.playbackState != Player.STATE_ENDED) {
                    val handler = view.playbackLogHandler
                    if (handler != null) {
                        // The delay is read from the view each time, so a new
                        // playbackLogIntervalMs applies from the next repost.
                        handler.postDelayed(this, view.playbackLogIntervalMs)
                    }
                } else {
                    LOG.info("GolfPlayerView: Playback logging stopped (not playing or ended)")
                    // A null playbackLogRunnable marks logging as stopped.
                    view.playbackLogRunnable = null
                }
            }
            4 -> {
                val controller = target as PlayerController
                val player = controller.player
                // If the player is null or uiUpdateScheduled is false, no UI work is done; a false
                // flag also skips the repost at the end.
                if (player != null && controller.uiUpdateScheduled) {
                    // Positions are truncated to whole seconds, so 65 400 ms becomes 65.
                    val currentPos = (player.currentPosition / 1000).toInt()
                    val duration = (player.duration / 1000).toInt()
                    
                    val mode = controller.controllerMode
                    when (mode) {
                        0 -> {
                            // A null playerView counts as -1, so it is treated as a mismatch and
                            // stops updates too.
                            if ((controller.playerView?.playMode ?: -1) != 0) {
                                LOG.info("PlayerController: AD mode mismatch detected, stopping handler")
                                controller.stopUpdates()
                            } else if (player.playbackState == Player.STATE_ENDED) {
                                LOG.info("PlayerController: AD playback ended, stopping handler")
                                controller.stopUpdates()
                            } else {
                                controller.setAdCurrentPositionSeekBar(currentPos)
                                controller.setAdCurrentPositionText(currentPos)
                                // In ad mode the skip check and the state report both get the
                                // current second on every tick.
                                controller.eventListener?.useSkip(currentPos)
                                controller.eventListener?.playerState(currentPos, duration)
                            }
                        }
                        1, 2 -> {
                            if (player.playbackState == Player.STATE_ENDED) {
                                LOG.info("PlayerController: VOD/CLIP playback ended, stopping handler")
                                controller.stopUpdates()
                            } else {
                                // While the user drags, the seek bar is not moved, so the tick
                                // does not pull the thumb away from the finger.
                                if (!controller.seeking) {
                                    controller.setSubCurrentPositionSeekBar(currentPos)
                                    controller.setSubCurrentPositionText(currentPos)
                                } else {
                                    LOG.debug("PlayerController: User is seeking, skipping SeekBar update")
                                }

                                val listener = controller.eventListener
                                if (listener != null) {
                                    LOG.info("mPlayrerListener isRepeat : ${controller.repeatEnabled}")
                                    if (controller.repeatEnabled) {
                                        val position = player.currentPosition
                                        val repeatB: Long = listener.getRepeatBPointMs()
                                        val repeatA: Long = controller.repeatA
                                        LOG.info("repeatA ($repeatA), repeatB ($repeatB)")

                                        // A value of -1 means the point is unset. B comes from the
                                        // listener on each tick and A from the controller. For
                                        // example, with A = 10 000, B = 20 000 and position 20
                                        // 300, the player seeks back to 10 000.
                                        val isAtB = repeatB != -1L && position >= repeatB
                                        if (isAtB) {
                                            if (repeatA != -1L) {
                                                LOG.info("A-B Repeat (Handler): Reached B ($repeatB), seeking to A ($repeatA)")
                                                val wasPlaying = player.isPlaying
                                                player.seekTo(repeatA)
                                                // play is called only if the player was playing
                                                // before the seek and is not playing after it.
                                                if (wasPlaying && !player.isPlaying) {
                                                    player.play()
                                                }
                                            }
                                        } else if (repeatA != -1L && position < repeatA) {
                                            // This reads playWhenReady rather than isPlaying, so a
                                            // player that is buffering but meant to play is also
                                            // moved to A.
                                            val isPlaying = player.playWhenReady
                                            if (isPlaying) {
                                                player.seekTo(repeatA)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reposted every second while uiUpdateScheduled stays true, as progressRunnable is;
                // when the player is null, the tick only reposts.
                if (controller.uiUpdateScheduled) controller.updateHandler.postDelayed(this, 1000L)
            }
        }
    }
}
