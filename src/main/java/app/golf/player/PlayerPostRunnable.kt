package app.golf.player

import android.os.Handler
import android.os.Looper
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

/**
 * mode==0: mainPlayer 컨트롤러의 SubController 레이아웃 갱신.
 * 그 외: clipInfo의 미디어 URL로 mainPlayer를 설정한 뒤 300ms 후 mode==0 실행.
 */
class PlayerPostRunnable(
    val fragment: PlayerFragment,
    val mode: Int
) : Runnable {
    override fun run() {
        // Both branches require mainPlayer to be set; the !! throws otherwise.
        if (mode == 0) {
            // SubController 레이아웃 재계산 및 다시 그리기
            val subController = fragment.mainPlayer!!.controller.subController
            if (subController != null) {
                subController.requestLayout()
                subController.invalidate()
            }
            LOG.info("PlayerFragment: playMainVideo - CLIP mode setup completed")
        } else {
            val player = fragment.mainPlayer!!
            val mediaUrl = fragment.clipInfo?.source?.mediaSource?.mediaUrl ?: ""
            // A missing preview flag defaults to "N", and a missing URL is passed as an empty
            // string.
            val previewYn = fragment.clipInfo?.info?.previewYn ?: "N"
            player.setMediaUrl(0, mediaUrl, previewYn)
            // The layout refresh runs 300 ms after setMediaUrl, on the main looper.
            Handler(Looper.getMainLooper()).postDelayed(PlayerPostRunnable(fragment, 0), 300L)
        }
    }
}
