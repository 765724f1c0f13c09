package app.golf.player

import com.veltavo.talvozo.ui.main.player.PlayerFragment

/** Plays the VAST ad just fetched into [playerFragment]'s vastInfo, as an ad of [adTag]'s type. */
class PlayVastAd(
    val adTag: AdTagInfo,
    val contentType: ContentType2,
    val playerFragment: PlayerFragment
) {
    operator fun invoke() {
        playerFragment.initPlayer(playerFragment.vastInfo, true, contentType, adTag.adType)
    }
}
