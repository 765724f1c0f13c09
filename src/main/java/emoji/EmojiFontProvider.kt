package emoji

import java.net.URLEncoder

/** Encodes a value for a URL query (PlayerFragment.getSbsParameter encodes the SBS ids with it). */
object EmojiFontProvider {
    @JvmStatic
    fun toParamValue(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
