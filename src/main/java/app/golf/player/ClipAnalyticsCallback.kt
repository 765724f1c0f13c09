/*
 * Sends a content-play analytics event for the clip held by a PlayerFragment when the callback is
 * invoked as a no-argument function. It reads the fragment's content type once to choose between
 * UCC and clip. It then pulls program, channel and content fields from fragment.clipInfo,
 * replacing missing values with fixed defaults or empty strings. These go to
 * AnalyticsManager.logContentPlay together with the stored clipId, view mode and screen mode. The
 * screen mode is read from the shared reference only at invoke time, so whatever element it holds
 * then is what gets logged.
 */
package app.golf.player

import app.analytics.AnalyticsManager
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import kotlin.jvm.internal.Ref
import kr.co.raltalin.eventanalytics.model.ContentType
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import kr.co.raltalin.eventanalytics.model.VodType

/**
 * 클립/UCC 시청시작 이벤트 전송 (ContentType2 분기: UCC / 그 외 CLIP).
 */
class ClipAnalyticsCallback(
    val fragment: PlayerFragment,
    val clipId: String,
    val viewMode: ViewMode,
    val screenMode: Ref.ObjectRef<ViewScreenMode>
) : () -> Unit {
    // 클립/UCC 시청시작 이벤트 전송
    override fun invoke() {
        // Any other content type, including null, takes the clip branch and is logged as
        // ContentType.CLIP.
        val isUcc = fragment.currentContentType == ContentType2.UCC
        // For UCC, an empty program ID is replaced just like a null one; for clips, only null
        // becomes "" and an empty ID passes through unchanged.
        val contentPgmId = if (isUcc) {
            val pid = fragment.clipInfo?.info?.program?.programId
            if (pid.isNullOrEmpty()) "CAM2" else pid
        } else {
            (fragment.clipInfo?.ad25?.cmData?.programId ?: "")
        }
        val contentPgmNm = if (isUcc) {
            val title = fragment.clipInfo?.info?.program?.programTitle
            if (title.isNullOrEmpty()) "CAM2" else title
        } else {
            (fragment.clipInfo?.info?.program?.programTitle ?: "")
        }
        val programSeason = if (isUcc) "CP" else (fragment.clipInfo?.info?.program?.section ?: "")
        val assetCode = if (isUcc) "S05" else (fragment.clipInfo?.info?.channelId ?: "")
        val corporator = if (isUcc) "Sample Channel" else (fragment.clipInfo?.info?.program?.corporator ?: "")
        val contentNm = fragment.clipInfo?.info?.title ?: ""
        val vCnt = fragment.clipInfo?.info?.content?.number ?: 0
        val cType = if (isUcc) ContentType.UCC else ContentType.CLIP
        // The division value is passed as it is and may be null, unlike the other string fields,
        // which all fall back to a value.
        AnalyticsManager.logContentPlay(
            contentPgmId, contentPgmNm, programSeason, assetCode,
            corporator, clipId, contentNm,
            cType, vCnt, fragment.clipInfo?.info?.content?.division,
            (fragment.clipInfo?.info?.productCode ?: ""),
            viewMode, screenMode.element, fragment.qualityAnalytics, VodType.CHARGE
        )
    }
}
