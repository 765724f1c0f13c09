package player

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG

/**
 * Reads the advertising id for the ad request's SBS parameters (PlayerFragment.getSbsParameter launches it):
 * limitAd gets "1" when ad tracking is limited, else "0", and the id goes to mIfa. [completion] is the caller's
 * continuation slot, unused.
 */
class SbsInfoCoroutine(
    private val fragment: PlayerFragment,
    private val completion: Any?
) {
    operator fun invoke() {
        val context = fragment.context ?: return
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            fragment.limitAd = if (info.isLimitAdTrackingEnabled) "1" else "0"
            info.id?.let { fragment.mIfa = it }
        } catch (e: Exception) {
            LOG.error("SbsInfoCoroutine: no advertising id: ${e.message}")
        }
    }
}
