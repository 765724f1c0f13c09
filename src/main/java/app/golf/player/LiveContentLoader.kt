package app.golf.player

import app.analytics.AnalyticsManager
import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.PlayRepository
import com.veltavo.talvozo.data.repository.Quality
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

/**
 * LiveContentLoader — loads LIVE channel data and kicks off the ad sequence.
 */
object LiveContentLoader {

    suspend fun load(args: ContentData, quality: Quality, fragment: PlayerFragment) {
        val accessToken = AnalyticsManager.getAccessToken(true)
        val repository = PlayRepository(ServiceLocator.playService)
        val liveResponse = repository.fetchLive(args.contentId, accessToken, quality)
        LOG.info("++ live : $liveResponse")

        // onAir is set first because the time-machine check and the ad tag list both read it. A
        // null response leaves it null, so time machine is off and the channel id is empty.
        fragment.onAir = liveResponse?.onair

        // Time machine is only on when the channel allows time shift.
        fragment.sharedViewModel.isTimeMachineOn = (
            AnalyticsManager.isLoggedIn() && fragment.onAir?.info?.timeShiftYn == "Y"
        )

        // A quality change neither rebuilds adTagList nor touches the ad flags; the previous
        // values stay.
        if (fragment.isChangeQuality) {
            // Quality change → skip the ad and resume on the new URL.
            LOG.info("handleContentData: Quality change detected, skipping ad and playing main video")
            fragment.initPlayer(null, false, args.type)
            return
        }

        // Brand new content load → play pre-rolls before the live stream.
        LOG.info("handleContentData: New content load, fetching ad")
        // An empty string is stored when the channel has no id.
        fragment.sharedViewModel.channelID = fragment.onAir?.info?.channelId ?: ""
        fragment.adTagList = fragment.buildAdTagList(fragment.onAir?.info?.channelId, args.type)
        LOG.info("handleContentData: Built ad tag list with ${fragment.adTagList.size} ads")
        if (fragment.adTagList.isEmpty()) {
            fragment.isHaveAD = false
            LOG.info("handleContentData: No ads in list, playing main video")
            fragment.initPlayer(null, false, args.type)
        } else {
            fragment.isHaveAD = true
            // Both ad flags are set before the first ad is requested from the list.
            fragment.isPlayingAdSequence = true
            fragment.playNextAdFromList(args.type)
        }
    }
}
