/*
 * Picks an ad site from whichever content info matches the content type, builds a six-letter
 * random suffix and a second-precision local timestamp, reads the device id through
 * DeviceIdProvider, and writes the SBS UUID and transaction ID into the fragment. Every read and
 * write goes through the fragment's members, since run works inside with(fragment). Both fields
 * are assigned together at the very end, so the transaction ID is built from the UUID assigned in
 * the same run.
 */
package player

import android.text.TextUtils
import app.golf.player.ContentType2
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import media.util.DeviceIdProvider
import uuid.UuidGenerator
import java.net.NetworkInterface
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

/**
 *  Builds the SBS UUID and transaction ID for the given content type (PlayerFragment.getSbsParameter runs it on its
 *  own thread, so the two IDs are assigned only when it finishes).
 */
class SbsContentTask(
    private val fragment: PlayerFragment,
    private val contentType: ContentType2,
    private val kind: Int
) : Runnable {
    override fun run() = with(fragment) {
        val clip = clipInfo
        val live = onAir
        // The first true branch wins. The clip and live branches also need clipInfo or onAir to be
        // non-null; otherwise the next condition is tried. Any null along ad25, cmData or site
        // yields an empty string.
        val site = when {
            isClip(contentType) && clip != null -> clip.ad25?.cmData?.site ?: ""
            isLive(contentType) && live != null -> live.ad25?.cmData?.site ?: ""
            isVod(contentType) -> vodInfo?.ad25?.cmData?.site ?: ""
            else -> ""
        }

        val calendar = Calendar.getInstance()
        val buffer = StringBuffer()
        val random = Random()
        // Splitting on commas gives 26 one-letter entries, and dropLastWhile only removes trailing
        // empty pieces, of which this list has none, so nextInt picks an index from 0 to 25. Six
        // draws with repetition allowed give a suffix like "qqbzaf".
        val letters = "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z"
            .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in 0 until 6) {
            buffer.append(letters[random.nextInt(letters.size)])
        }
        val randomText = buffer.toString()
        val format = DecimalFormat("00")
        // Calendar.MONTH is zero-based, hence the +1. DecimalFormat("00") pads each field to two
        // digits, so a four-digit year yields a 14-character yyyyMMddHHmmss string in the default
        // time zone.
        val timestamp = calendar.get(Calendar.YEAR).toString() +
                format.format(calendar.get(Calendar.MONTH) + 1) +
                format.format(calendar.get(Calendar.DAY_OF_MONTH)) +
                format.format(calendar.get(Calendar.HOUR_OF_DAY)) +
                format.format(calendar.get(Calendar.MINUTE)) +
                format.format(calendar.get(Calendar.SECOND))

        val ctx = context
        val uuid: String? = if (ctx != null) {
            var id = DeviceIdProvider.getDeviceId(ctx)
            if ("" == id) {
                val nowFormat = DecimalFormat("00")
                val now = Calendar.getInstance()
                val nowText = now.get(Calendar.YEAR).toString() +
                        nowFormat.format(now.get(Calendar.MONTH) + 1) +
                        nowFormat.format(now.get(Calendar.DAY_OF_MONTH)) +
                        nowFormat.format(now.get(Calendar.HOUR_OF_DAY)) +
                        nowFormat.format(now.get(Calendar.MINUTE)) +
                        nowFormat.format(now.get(Calendar.SECOND))
                val seed = if (TextUtils.isEmpty(site)) {
                    "SMR_MEMBERS"
                } else {
                    // First non-loopback IPv4 address of the device, or empty
                    var ipAddress: String? = null
                    try {
                        val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                        val ipv4 = Pattern.compile("^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$")
                        search@ for (networkInterface in interfaces) {
                            for (address in Collections.list(networkInterface.inetAddresses)) {
                                if (!address.isLoopbackAddress) {
                                    val hostAddress = address.hostAddress?.uppercase(Locale.getDefault())
                                    if (ipv4.matcher(hostAddress ?: "").matches()) {
                                        LOG.debug("# getIPAddress()=$hostAddress")
                                        ipAddress = hostAddress
                                        break@search
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // no address available
                    }
                    if (ipAddress == null) {
                        LOG.debug("# getIPAddress()=")
                    }
                    site + nowText + (ipAddress ?: "")
                }
                id = UuidGenerator.generate(seed)
            }
            LOG.debug("# getUUID() returns$id")
            id
        } else {
            null
        }
        mSbsUUID = uuid.toString()
        // The transaction ID is the UUID, then the timestamp, then the letters; with a
        // 36-character random UUID from DeviceIdProvider it is 36 + 14 + 6 = 56 characters long.
        mSbsTransactionID = mSbsUUID + timestamp + randomText
    }
}
