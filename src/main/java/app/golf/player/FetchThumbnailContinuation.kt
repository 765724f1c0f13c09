/*
 * Prepares the main VOD player and schedules its content-play analytics. It first fetches the
 * thumbnail from vodInfo's preview URL, suspending until the fetch finishes. Only after that does
 * it check whether mainPlayer exists, so the check sees the state left after the fetch. The player
 * UI work then runs on the main thread. That work derives the screen mode from the current
 * orientation and the view mode from previewYn, then hands both to PlayVodAnalyticsCallback
 * through checkAndSendContentPlay.
 */
package app.golf.player

import android.content.res.Configuration
import app.main.PlayerTask
import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.PlayRepository
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewScreenMode

/**
 * VOD 썸네일 fetch + mainPlayer UI 구성 + 콘텐츠 시청시작 이벤트 체크.
 */
suspend fun PlayerFragment.fetchThumbnailAndPlayMain() {
    val vodThumbnailUrl: String? = vodInfo?.source?.preview?.json
    // An empty URL is treated the same as a null one; only the fetch is skipped, and player setup
    // still continues.
    if (vodThumbnailUrl == null || vodThumbnailUrl.isEmpty()) {
        LOG.info("playMainVideo: VOD thumbnail URL is null or empty, skipping fetch")
    } else {
        PlayRepository(ServiceLocator.playService).fetchVodThumbnail(vodThumbnailUrl)
    }

    // 썸네일 로딩 후 다시 null 체크
    if (mainPlayer == null) {
        LOG.info("playMainVideo: mainPlayer not initialized in VOD coroutine, skipping")
        // Returning here leaves the player UI untouched, and no content-play event is scheduled.
        return
    }
    // 이미지로 보이게
    mainPlayer!!.controller.setEmptyThumbnail(true)

    // 메인 스레드에서 UI 조작
    withContext(Dispatchers.Main) {
        mainPlayer!!.setMode(1)
        syncMiniPlayerUiForContinuousPlayback("playMainVideo-after-setMode")
        mainPlayer!!.setBottomUI(vodInfo)
        // Posting with a 100 ms delay makes PlayerTask run after this main-thread block has
        // completed.
        android.os.Handler(android.os.Looper.getMainLooper())
            .postDelayed(PlayerTask(this@fetchThumbnailAndPlayMain, 27), 100L)

        // 화면의 가로 세로 방향
        val screenMode: Ref.ObjectRef<ViewScreenMode> = Ref.ObjectRef<ViewScreenMode>()
        screenMode.element = ViewScreenMode.PORTRAIT
        // The PORTRAIT default is always overwritten here; every orientation other than portrait,
        // including an undefined one, is logged as LANDSCAPE.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenMode.element = ViewScreenMode.PORTRAIT
        } else {
            screenMode.element = ViewScreenMode.LANDSCAPE
        }

        // 시청 모드 (Normal / Preview)
        val previewYn: String? = vodInfo?.info?.previewYn
        var viewMode: ViewMode = ViewMode.NORMAL
        // Only the exact string "Y" selects PREVIEW; null, "N" or lowercase "y" all stay NORMAL.
        if ((previewYn == "Y")) {
            viewMode = ViewMode.PREVIEW
        }

        // 컨트롤러 타이틀 설정
        mainPlayer!!.controller.setTitle(
            vodInfo?.info?.title ?: ""
        )

        // A missing clip ID is passed on as an empty string rather than stopping the analytics
        // step.
        val clipId = vodInfo?.ad25?.cmData?.clipId ?: ""
        checkAndSendContentPlay(clipId, PlayVodAnalyticsCallback(this@fetchThumbnailAndPlayMain, viewMode, screenMode))
    }
}
