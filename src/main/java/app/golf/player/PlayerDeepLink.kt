package app.golf.player

import android.net.Uri
import android.os.Bundle
import com.veltavo.talvozo.ui.main.player.PlayerFragment

/**
 * PlayerDeepLink — builds and parses player deep links of the form
 *   sportsapp://{type}/{contentId}?encodedUrl={encodedBottomPageUrl}
 * where {type} is one of live / vod / clip / ucc.
 *
 * [createPlayerFragment] instantiates a [PlayerFragment] directly from such a deep link.
 */
object PlayerDeepLink {

    // ── Deep link builder ─────────────────────────────────────────────────────────────────────

    @JvmStatic
    fun buildDeepLink(contentType: ContentType2, contentId: String?, url: String?): Uri? {
        // Any type other than the four listed maps to an empty string, which makes the builder
        // return null.
        val type = when (contentType) {
            ContentType2.LIVE -> "live"
            ContentType2.VOD  -> "vod"
            ContentType2.CLIP -> "clip"
            ContentType2.UCC  -> "ucc"
            else              -> ""
        }
        if (type.isEmpty() || contentId.isNullOrEmpty() || url.isNullOrEmpty()) return null
        return Uri.Builder()
            .scheme("sportsapp")
            .authority(type)
            .appendPath(contentId)
            .appendQueryParameter("encodedUrl", Uri.encode(url))
            .build()
    }

    // ── Deep link consumer ────────────────────────────────────────────────────────────────────

    /**
     * Parses a deep-link [uri] and returns a populated [Bundle] of content params, or null if
     * the URI has no known type, no content id or no `encodedUrl` parameter.
     */
    @JvmStatic
    fun parseDeepLink(uri: Uri): Bundle? {
        val contentType = when (uri.host) {
            "live" -> ContentType2.LIVE
            "vod"  -> ContentType2.VOD
            "clip" -> ContentType2.CLIP
            "ucc"  -> ContentType2.UCC
            else   -> ContentType2.NONE
        }
        // getQueryParameter undoes the builder's encoding, and Uri.decode undoes the explicit
        // Uri.encode from buildDeepLink.
        val bottomPageUrl = Uri.decode(uri.getQueryParameter("encodedUrl"))
        // Only the last path segment is used, so any extra segments before it are ignored.
        val contentId = uri.lastPathSegment

        if (contentId.isNullOrEmpty() || bottomPageUrl.isNullOrEmpty() ||
            contentType == ContentType2.NONE
        ) return null

        return Bundle().apply {
            // The type is stored by ordinal, so reordering ContentType2 entries changes how
            // existing bundles are read.
            putInt("PARAM_CONTENT_TYPE", contentType.ordinal)
            putString("PARAM_CONTENT_ID",  contentId)
            putString("PARAM_BOTTOM_PAGE_URL",    bottomPageUrl)
        }
    }

    /**
     * Creates a new [PlayerFragment] directly from a deep-link [uri].
     * Returns null when the URI cannot be parsed into valid content arguments.
     */
    @JvmStatic
    fun createPlayerFragment(uri: Uri): PlayerFragment? {
        // No fragment is created unless type, id and URL all parse.
        val bundle = parseDeepLink(uri) ?: return null
        return PlayerFragment().apply { arguments = bundle }
    }
}
