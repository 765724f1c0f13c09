/*
 * Routes clicks from several screens through one View.OnClickListener. The constructor's type
 * picks a branch, which casts target and argument to the classes that branch expects and then
 * deletes an alarm, dismisses a permission popup, toggles the live time machine or shows a notice,
 * forwards a content-type or quality choice, or handles a version entry in settings. A wrong
 * pairing of type with target or argument fails with a ClassCastException at click time, not at
 * construction. Any type other than 0 to 4 falls to the settings branch.
 */
package app.playback

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.FragmentActivity
import app.golf.player.ContentType2
import app.golf.player.QualityAdapter
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.ConfigVersionsModel
import com.veltavo.talvozo.data.model.LocalAlarmRecord
import com.veltavo.talvozo.data.model.QualityItem
import com.veltavo.talvozo.ui.component.popup.PermissionPopup
import com.veltavo.talvozo.ui.main.player.PlayerController
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.ui.setting.SettingFragment
import com.veltavo.talvozo.util.LOG
import listeners.BuilderFactory
import popup.DeferredAction

/** Shared click handler; [type] selects the action, [target] and [argument] are its inputs. */
class ActionClickListener(
    val target: Any,
    val argument: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // deleteListener is read at click time, not when this listener is built, so a
                // listener set after binding still receives the click; while it is null the click
                // does nothing.
                val listener = (target as AlarmListAdapter).deleteListener
                listener?.invoke(argument as LocalAlarmRecord)
                return
            }
            // target runs before the fade starts, so its work happens even if the animation is cut
            // short.
            1 -> {
                (target as () -> Unit).invoke()
                val popup = argument as PermissionPopup

                // Fades the content to transparent while enlarging it by 10% over 200 ms; the
                // popup becomes GONE only in the end action, so it stays in the layout for the
                // whole fade.
                popup.contentLayout
                    .animate()
                    .alpha(0f)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setDuration(200)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction { popup.visibility = View.GONE }
                    .start()
                return
            }
            2 -> {
                val controller = target as PlayerController
                // Every hop is null-safe, so a missing view, view model or config leaves
                // shiftChannels null and control skips to the notice popup.
                val shiftChannels =
                    controller.playerView?.sharedViewModel
                        ?.config?.player
                        ?.liveTimeShiftChannels

                // The time machine applies only when the current channel matches a listed one;
                // with no list, an empty list or no match, the loop finds nothing and the notice
                // popup is shown instead.
                if (shiftChannels != null && !shiftChannels.isEmpty()) {
                    val size = shiftChannels.size
                    var landscape = false
                    for (index in 0 until size) {
                        val channelID = controller.playerView?.sharedViewModel?.channelID
                        // Case-sensitive comparison that also accepts a null channelID without
                        // throwing.
                        if (channelID.equals(shiftChannels[index], false)) {
                            val binding = controller.binding
                            // touchActive holds the state before this click: true means the time
                            // machine is open and this click restores the live controls; false
                            // opens it and shows the seek bar.
                            if (controller.touchActive) {
                                binding?.liveTimeMachineButton?.setImageResource(R.drawable.timemachine_play)
                                binding?.liveTickSeekBar?.visibility = View.GONE
                                binding?.liveControlLayout?.visibility = View.VISIBLE
                                binding?.timeMachineLayout?.visibility = View.GONE
                            } else {
                                binding?.liveTimeMachineButton?.setImageResource(R.drawable.timemachine_stop)
                                binding?.liveTickSeekBar?.visibility = View.VISIBLE
                                binding?.liveControlLayout?.visibility = View.GONE
                                // landscape starts false on every click and becomes true only when
                                // opening in landscape; DeferredAction is queued with post, so it
                                // runs after these visibility changes.
                                if ((argument as Context).resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    landscape = true
                                }

                                binding?.liveTickSeekBar?.post(DeferredAction(controller, landscape, 2))
                            }

                            // The flag flips only after the views are updated, and the event
                            // listener receives the new state.
                            controller.touchActive = !controller.touchActive
                            controller.eventListener?.timeMachineClick(controller.touchActive)
                            if (controller.touchActive) {
                                // Integer division drops the sub-second part: a TIME_MACHINE_MAX
                                // of 3,600,500 gives 3600, so max becomes 3,600,000.
                                val maxSeconds = controller.TIME_MACHINE_MAX / 1000
                                binding?.liveTickSeekBar
                                    ?.max = maxSeconds * 1000
                                binding?.liveTickSeekBar
                                    ?.setOnSeekChangeListener(BuilderFactory(controller, 16))
                            }
                            // Leaving after the first matching channel keeps the notice popup from
                            // showing.
                            return
                        }
                    }
                }

                // The fragment is looked up lazily from the player view and cached on the
                // controller for later clicks.
                if (controller.playerFragment == null) {
                    controller.playerFragment = controller.playerView?.playerFragment
                }

                val fragment = controller.playerFragment
                if (fragment != null) {
                    PlayerController.showNoticePopup(fragment)
                } else {
                    LOG.error("PlayerController: Cannot show popup - fragment is still null after retry")
                    LOG.error(
                        "PlayerController: golfPlayerView is " + if (controller.playerView != null) "not null" else "null"
                    )

                    // Last resort: scan the activity's fragment manager and cache the first
                    // PlayerFragment found; this works only when the context is a
                    // FragmentActivity.
                    val ctx = controller.context
                    if (ctx is FragmentActivity) {
                        val fragmentManager = ctx.supportFragmentManager
                        val fragments = fragmentManager.fragments
                        LOG.info("PlayerController: Found " + fragments.size + " fragments in activity")

                        val playerFragment =
                            fragments.firstOrNull { it is PlayerFragment } as? PlayerFragment
                        if (playerFragment != null) {
                            LOG.info("PlayerController: Found PlayerFragment from activity")
                            controller.playerFragment = playerFragment
                            PlayerController.showNoticePopup(playerFragment)
                            return
                        }
                    }

                    // Reached when the context is not a FragmentActivity or holds no
                    // PlayerFragment; nothing is shown.
                    LOG.error("PlayerController: All attempts to find PlayerFragment failed")
                }
                return
            }
            3 -> {
                val fragment = target as PlayerFragment
                val contentType =
                    argument as ContentType2

                PlayerFragment.onContentTypeClicked(fragment, contentType, view)
                return
            }
            4 -> {
                // The callback is read at click time and receives the item bound to this row.
                val callback = (target as QualityAdapter).callback
                val item = argument as QualityItem
                callback.invoke(item)
                return
            }
            else -> {
                SettingFragment.onVersionStoreClicked(target as SettingFragment, argument as ConfigVersionsModel, view)
            }
        }
    }
}
