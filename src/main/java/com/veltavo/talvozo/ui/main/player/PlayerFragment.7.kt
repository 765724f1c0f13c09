package com.veltavo.talvozo.ui.main.player

import app.analytics.AnalyticsManager
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import kr.co.raltalin.eventanalytics.model.AdPosition
import app.golf.player.AdTagInfo
import app.golf.player.ContentType2
import player.MainPlayer

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {
    var onAir: LiveModel? = null
    var vodInfo: VodModel? = null
    var clipInfo: VodModel? = null
    lateinit var mainPlayer: MainPlayer
    private var mIfa = ""

    var currentContentType: ContentType2? = ContentType2.NONE
    /**
     * Tags are consumed from the front, one ad at a time.
     */
    var adTagList: MutableList<AdTagInfo> = mutableListOf()
    var isPlayingAdSequence: Boolean = false
    /**
     * Loads one VAST ad into the player and then logs its view. Any exception here drops the head
     * of adTagList and moves on to the next ad, or to the main video when no tags remain.
     */
    private fun setupAdPlayback(adTag: SbsAdVastModel, contentType: ContentType2, adType: String) {
        try {
            LOG.info("setupAdPlayback: Setting up ad playback - adType=$adType")

            // Prepare the player for ad playback
            mainPlayer.setMode(0)
            // This runs right after setMode(0) and before the VAST info and media URL are set.
            syncMiniPlayerUiForContinuousPlayback("setupAdPlayback-after-setMode")

            mainPlayer.setVastInfo(adTag)
            // A missing media URL is passed on as an empty string instead of failing here.
            mainPlayer.setMediaUrl(0, adTag.mediaUrl ?: "", "N")
            mainPlayer.setSkipOffset(adTag.skipOffset)

            // Log ad analytics
            val type = currentContentType
            // This check runs only after the player is already set up. With a null type the ad
            // still plays, but no view is logged and the catch-block fallback is not taken.
            if (type == null) {
                LOG.error("setupAdPlayback: currentContentType is null")
                return
            }

            // Types other than VOD, CLIP and CAM take their values from the live info.
            val contentTypeForAnalytics = when (type) {
                ContentType2.VOD -> kr.co.raltalin.eventanalytics.model.ContentType.VOD
                ContentType2.CLIP -> kr.co.raltalin.eventanalytics.model.ContentType.CLIP
                // CAM reads its content fields from clipInfo and is reported to analytics as UCC.
                ContentType2.CAM -> kr.co.raltalin.eventanalytics.model.ContentType.UCC
                else -> kr.co.raltalin.eventanalytics.model.ContentType.LIVE
            }

            val viewMode = kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL

            // Get program ID from current content info; CAM falls back to "CAM2" when it is missing or empty
            val programIdValue = when (type) {
                ContentType2.VOD -> vodInfo?.ad25?.cmData?.programId ?: ""
                ContentType2.CLIP ->clipInfo?.ad25?.cmData?.programId ?: ""
                ContentType2.CAM -> clipInfo?.info?.program?.programId?.takeIf { it.isNotEmpty() } ?: "CAM2"
                else -> onAir?.ad25?.cmData?.programId ?: ""
            }

            // Get program title from current content info; CAM falls back to "CAM2" when it is missing or empty
            val programTitleValue = when (type) {
                ContentType2.VOD ->vodInfo?.info?.program?.programTitle ?: ""
                ContentType2.CLIP ->clipInfo?.info?.program?.programTitle ?: ""
                ContentType2.CAM -> clipInfo?.info?.program?.programTitle?.takeIf { it.isNotEmpty() } ?: "CAM2"
                else -> onAir?.info?.program?.programTitle ?: ""
            }

            // Get section from current content info.
            val sectionValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.program?.section ?: ""
                ContentType2.CLIP -> clipInfo?.info?.program?.section ?: ""
                ContentType2.CAM -> "CP"
                else -> onAir?.info?.section ?: ""
            }

            // Get channelId from current content info.
            val channelIdValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.channelId ?: ""
                ContentType2.CLIP ->clipInfo?.info?.channelId ?: ""
                // CAM uses fixed section, channel and corporator values rather than values from
                // its content info.
                ContentType2.CAM -> "S05"
                else -> onAir?.info?.channelId ?: ""
            }

            // Get corporator from current content info.
            val corporatorValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.program?.corporator ?: ""
                ContentType2.CLIP -> clipInfo?.info?.program?.corporator ?: ""
                ContentType2.CAM -> "Example Broadcaster"
                else -> onAir?.info?.program?.corporator ?: ""
            }

            // Service id: the ad clip id for VOD and CLIP, the media id for CAM, the channel id otherwise.
            val serviceIdValue = when (type) {
                ContentType2.VOD -> vodInfo?.ad25?.cmData?.clipId ?: ""
                ContentType2.CLIP -> clipInfo?.ad25?.cmData?.clipId ?: ""
                ContentType2.CAM -> clipInfo?.info?.mediaId ?: ""
                else -> onAir?.info?.channelId ?: ""
            }

            // Get contentName from current content info.
            val contentNameValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.title ?: ""
                ContentType2.CLIP -> clipInfo?.info?.title ?: ""
                ContentType2.CAM -> clipInfo?.info?.title  ?: ""
                else -> onAir?.info?.title ?: ""
            }

            // Get contentNumber from current content info; live content reports 0
            val contentNumberValue = when (type) {
                ContentType2.VOD -> vodInfo?.info?.content?.number ?: 0
                ContentType2.CLIP -> clipInfo?.info?.content?.number  ?: 0
                ContentType2.CAM -> clipInfo?.info?.content?.number  ?: 0
                else -> 0
            }

            // Get contentGroup from current content info; live content reports an empty group
            val contentGroupValue = when (type) {
                ContentType2.VOD ->vodInfo?.info?.content?.division?: ""
                ContentType2.CLIP -> clipInfo?.info?.content?.division  ?: ""
                ContentType2.CAM -> clipInfo?.info?.content?.division  ?: ""
                else -> ""
            }

            // Get isPreview from current content info.
            val isPreviewValue = when (type) {
                // Only an exact "Y" counts as preview. A null, "N" or any other value reports
                // NORMAL.
                ContentType2.VOD -> if (vodInfo?.info?.previewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
                ContentType2.CLIP -> if (clipInfo?.info?.previewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
                ContentType2.CAM -> if (clipInfo?.info?.previewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
                else -> if (onAir?.info?.onAirPreviewYn == "Y") kr.co.raltalin.eventanalytics.model.ViewMode.PREVIEW else kr.co.raltalin.eventanalytics.model.ViewMode.NORMAL
            }

            // Only the exact string "preplus" maps to PREPLUS. Every other adType, unknown ones
            // included, is logged as PREROLL.
            AnalyticsManager.logAdView2(
                if (adType == "preplus") AdPosition.PREPLUS else AdPosition.PREROLL, programIdValue, programTitleValue, sectionValue, channelIdValue, corporatorValue, serviceIdValue, contentNameValue, contentTypeForAnalytics, contentNumberValue, contentGroupValue, mIfa, isPreviewValue
            )

            LOG.info("setupAdPlayback: Ad setup completed successfully")
        } catch (e: Exception) {
            LOG.error("setupAdPlayback: Error during ad setup: ${e.message}", e)
            // Continue to next ad or main video
            if (adTagList.isNotEmpty()) {
                // The head entry is removed before the call, so playNextAdFromList works on the
                // remaining tags. Repeated failures shrink the list until it is empty.
                adTagList.removeAt(0)
                playNextAdFromList(currentContentType!!)
            } else {
                // The flag is cleared before playMainVideo so that the ad sequence counts as over
                // when the main content starts.
                isPlayingAdSequence = false
                playMainVideo()
            }
        }
    }
}
