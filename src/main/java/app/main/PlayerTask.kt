/*
 * Runnable that holds a fragment and an integer kind and, when run, performs one player action.
 * Kinds 0 and 1 call activity-level static helpers, and kinds 2 through 26 call fragment static
 * helpers. Kind 27 loads the VOD media into the main player and schedules kind 28 on the main
 * looper 300 ms later. Kind 28, like any unlisted value, re-lays out the controller's
 * sub-controller and logs completion.
 */
package app.main

import android.os.Handler
import android.os.Looper
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

class PlayerTask(
    private val fragment: PlayerFragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> MainActivity.dispatchExitMiniPlayer(fragment)
            1 -> MainActivity.dispatchPipModeEntry(fragment)
            2 -> PlayerFragment.dispatchMainVideoPlayback(fragment)
            3 -> PlayerFragment.dispatchPipHideTimer(fragment)
            4 -> PlayerFragment.dispatchMainVideoStart(fragment)
            5 -> PlayerFragment.disableControllerFade(fragment)
            6 -> PlayerFragment.disableControllerAutoHide(fragment)
            7 -> PlayerFragment.keepControllerVisible(fragment)
            8 -> PlayerFragment.showControlLayer(fragment)
            9 -> PlayerFragment.showTimeMachineNotice(fragment)
            10 -> PlayerFragment.dispatchShowPopUp(fragment)
            11 -> PlayerFragment.runViewCreatedPost(fragment)
            12 -> PlayerFragment.dispatchLiveVideoSetup(fragment)
            13 -> PlayerFragment.openDynamicQualityMenu(fragment)
            14 -> PlayerFragment.dispatchLiveModeSetupFinish(fragment)
            15 -> PlayerFragment.dispatchQualityMenuFirst(fragment)
            16 -> PlayerFragment.dispatchQualityMenuSecond(fragment)
            17 -> PlayerFragment.dispatchVodQualityMenuSetup(fragment)
            18 -> PlayerFragment.runPendingOverlayUpdate(fragment)
            19 -> PlayerFragment.dispatchReturnToMainScreen(fragment)
            20 -> PlayerFragment.dispatchHidePipController(fragment)
            21 -> PlayerFragment.dispatchDismissPopup(fragment)
            22 -> PlayerFragment.dispatchShowMultiViewPlayer(fragment)
            23 -> PlayerFragment.hidePortraitPopupPanel(fragment)
            24 -> PlayerFragment.hideLandscapePopupPanel(fragment)
            25 -> PlayerFragment.toggleMultiView(fragment)
            26 -> PlayerFragment.dispatchPipPlayback(fragment)
            27 -> {
                fragment.mainPlayer.apply {
                    // Missing VOD fields fall back to 0 for duration, an empty URL and "N" for the
                    // preview flag, so setMediaUrl always receives non-null arguments.
                    setMediaUrl(
                        fragment.vodInfo?.info?.playDuration ?: 0,
                        fragment.vodInfo?.source?.mediaSource?.mediaUrl ?: "",
                        fragment.vodInfo?.info?.previewYn ?: "N"
                    )
                }
                // Example: running kind 27 sets the media now, and 300 ms later
                // PlayerTask(fragment, 28) runs on the main thread and reaches the else branch
                // below.
                Handler(Looper.getMainLooper()).postDelayed(
                    PlayerTask(fragment, 28),
                    300L
                )
            }
            else -> {
                fragment.mainPlayer.apply {
                    // The sub-controller is optional. When it is null, the layout step is skipped
                    // but the completion line is still logged.
                    controller.subController?.apply {
                        // requestLayout schedules a new measure and layout pass, and invalidate
                        // then requests a redraw of the sub-controller.
                        requestLayout()
                        invalidate()
                    }
                }
                LOG.info("PlayerFragment: playMainVideo - VOD mode setup completed")
            }
        }
    }
}
