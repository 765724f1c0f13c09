package app.golf.player

import app.analytics.AnalyticsManager
import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.GolfContentRepository
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

/**
 * VodContentLoader — loads VOD content and kicks off the ad sequence.
 *
 * Fetches the data, stores it into fragment.vodInfo and tells the ad engine.
 */
object VodContentLoader {

    suspend fun load(args: ContentData, quality: Quality, fragment: PlayerFragment) {
        val accessToken = AnalyticsManager.getAccessToken(true)
        val repository = GolfContentRepository(ServiceLocator.contentService)
        // The type is always VOD here, whatever args.type holds; the clip loader passes args.type
        // instead.
        val vodResponse = repository.fetchPlayerMedia(
            args.contentId, accessToken, quality, ContentType2.VOD
        )
        LOG.info("++ vod : $vodResponse")

        // vodInfo is replaced before the quality branch, so both paths see the new response; a
        // null response clears it.
        fragment.vodInfo = vodResponse?.vod

        if (fragment.isChangeQuality) {
            // Quality change → skip the ad and resume on the new URL.
            LOG.info("handleContentData: Quality change detected, skipping ad and playing main video")
            fragment.initPlayer(null, false, args.type)
            return
        }

        // Brand new content load → play pre-rolls before the actual VOD.
        LOG.info("handleContentData: New content load, fetching ad")
        // A missing channel id is passed through as null; the view model's channel id is not
        // updated here.
        fragment.adTagList = fragment.buildAdTagList(fragment.vodInfo?.info?.channelId, args.type)
        LOG.info("handleContentData: Built ad tag list with ${fragment.adTagList.size} ads")
        // With an empty list, the main video starts at once and isHaveAD is false.
        if (fragment.adTagList.isEmpty()) {
            fragment.isHaveAD = false
            LOG.info("handleContentData: No ads in list, playing main video")
            fragment.initPlayer(null, false, args.type)
        } else {
            fragment.isHaveAD = true
            fragment.isPlayingAdSequence = true
            fragment.playNextAdFromList(args.type)
        }
    }
}
