/*
 * Sends a VOD content-play event when invoked as a no-argument function. The public constructor
 * fixes mode at 0 and stores the fragment, view mode and screen-mode reference in untyped fields,
 * which invoke casts back to their types. All event fields are read from fragment.vodInfo at
 * invoke time rather than at construction, so they reflect vodInfo as it stands when the callback
 * fires. A mode other than 0 makes invoke do nothing.
 */
package app.golf.player

import app.analytics.AnalyticsManager
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import kotlin.jvm.internal.Ref
import kr.co.raltalin.eventanalytics.model.ViewMode
import kr.co.raltalin.eventanalytics.model.ViewScreenMode
import kr.co.raltalin.eventanalytics.model.ContentType
import kr.co.raltalin.eventanalytics.model.VodType

/**
 * mode==0: VOD 시청시작 이벤트 전송 (logContentPlay)
 */
class PlayVodAnalyticsCallback private constructor(
    val mode: Int,
    val target: Any,
    val option: Any,
    val extra: Any
) : () -> Unit {

    /**
     * The casts in invoke depend on this argument order: target is the fragment, option is the
     * ViewMode and extra is the ObjectRef.
     */
    constructor(
        fragment: PlayerFragment,
        viewMode: ViewMode,
        screenMode: Ref.ObjectRef<ViewScreenMode>
    ) : this(0, fragment, viewMode, screenMode)

    override fun invoke() {
        if (mode == 0) {
            // If any field held a different type, these casts would throw ClassCastException; only
            // the public constructor fills them with matching types.
            val fragment = target as PlayerFragment
            val contentPgmId = fragment.vodInfo?.ad25?.cmData?.programId ?: ""
            val contentPgmNm = fragment.vodInfo?.info?.program?.programTitle ?: ""
            val programSeason = fragment.vodInfo?.info?.program?.section ?: ""
            val assetCode = fragment.vodInfo?.info?.channelId ?: ""
            val corporator = fragment.vodInfo?.info?.program?.corporator ?: ""
            // This clip ID comes from the same ad25.cmData path that fetchThumbnailAndPlayMain
            // uses for the ID it passes to checkAndSendContentPlay.
            val contentId = fragment.vodInfo?.ad25?.cmData?.clipId ?: ""
            val contentNm = fragment.vodInfo?.info?.title ?: ""
            val vCnt = fragment.vodInfo?.info?.content?.number ?: 0
            val idx = fragment.vodInfo?.info?.content?.division
            val assetCmpId = fragment.vodInfo?.info?.productCode ?: ""
            AnalyticsManager.logContentPlay(
                contentPgmId, contentPgmNm, programSeason, assetCode,
                corporator, contentId, contentNm,
                ContentType.VOD, vCnt, idx, assetCmpId,
                option as ViewMode, (extra as Ref.ObjectRef<*>).element as ViewScreenMode,
                fragment.qualityAnalytics, VodType.CHARGE
            )
        }
    }
}
