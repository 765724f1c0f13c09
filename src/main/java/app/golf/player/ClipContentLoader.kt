/*
 * Fetches clip media for the given content id and quality, stores its vod payload on the fragment,
 * then chooses between starting the main video directly and starting the pre-roll ad run. The
 * fragment's isChangeQuality flag, read after the fetch, picks the branch, and the ad list is
 * built from the clip's channel id.
 */
package app.golf.player

import app.analytics.AnalyticsManager
import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.GolfContentRepository
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

/**
 * ClipContentLoader — loads CLIP content and kicks into the ad sequence.
 *
 * Same flow as VOD, but the result is stored into fragment.clipInfo.
 */
object ClipContentLoader {

    suspend fun load(args: ContentData, quality: Quality, fragment: PlayerFragment) {
        val accessToken = AnalyticsManager.getAccessToken(true)
        val repository = GolfContentRepository(ServiceLocator.contentService)
        val clipResponse = repository.fetchPlayerMedia(
            args.contentId, accessToken, quality, args.type
        )
        LOG.info("++ clip : $clipResponse")

        // When the response or its vod is null, clipInfo is null and buildAdTagList receives a
        // null channel id.
        fragment.clipInfo = clipResponse?.vod

        if (fragment.isChangeQuality) {
            LOG.info("handleContentData: Quality change detected, skipping ad and playing main video")
            fragment.initPlayer(null, false, args.type)
            // Returning here keeps a quality switch from replaying pre-rolls.
            return
        }

        LOG.info("handleContentData: New content load, fetching ad")
        fragment.adTagList = fragment.buildAdTagList(fragment.clipInfo?.info?.channelId, args.type)
        LOG.info("handleContentData: Built ad tag list with ${fragment.adTagList.size} ads")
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
