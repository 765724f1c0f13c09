/*
 * Puts the main player into mode 2, refreshes the mini player and the bottom UI for the current
 * clip, and schedules PlayerPostRunnable 100 ms later on the main looper. It then reports the
 * content play through checkAndSendContentPlay with a ClipAnalyticsCallback. The callers shown
 * invoke it under Dispatchers.Main.
 */
package app.golf.player

import android.content.res.Configuration
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import kotlin.jvm.internal.Ref
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewScreenMode

class PlayMainVideo(
    val playerFragment: PlayerFragment
) {
    operator fun invoke() {
        playerFragment.mainPlayer.setMode(2)
        playerFragment.syncMiniPlayerUiForContinuousPlayback("playMainVideo-after-setMode")
        playerFragment.mainPlayer.setBottomUI(playerFragment.clipInfo)
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(app.golf.player.PlayerPostRunnable(playerFragment, 1), 100)

        // Screen mode is shared with the analytics callback
        val viewScreenMode = Ref.ObjectRef<ViewScreenMode>()
        // Portrait maps to PORTRAIT; any other orientation value, including undefined, maps to
        // LANDSCAPE.
        viewScreenMode.element = if (playerFragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ViewScreenMode.PORTRAIT else ViewScreenMode.LANDSCAPE

        // Only an exact "Y" gives PREVIEW; null or any other value gives NORMAL.
        val viewMode = if (playerFragment.clipInfo?.info?.previewYn == "Y") ViewMode.PREVIEW else ViewMode.NORMAL
        playerFragment.mainPlayer.controller.setTitle(playerFragment.clipInfo?.info?.title ?: "")
        // UCC content is identified by its media id and all other types by the ad25 clip id, with
        // a missing value becoming an empty string.
        val clipId =
            if(playerFragment.currentContentType == ContentType2.UCC ) {
                playerFragment.clipInfo?.info?.mediaId?:""
            } else {
                playerFragment.clipInfo?.ad25?.cmData?.clipId?:""
            }

        playerFragment.checkAndSendContentPlay(
            clipId,
            app.golf.player.ClipAnalyticsCallback(playerFragment, clipId, viewMode, viewScreenMode)
        )

    }
}
