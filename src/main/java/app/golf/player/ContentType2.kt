package app.golf.player

import android.net.Uri

/**
 * The kind of content the player shows. The deep link and the fragment arguments store it by ordinal, and a
 * missing argument reads as 0, so NONE stays first. [typeName] is the word sent as the content API's `mdaDiv`
 * and used as a player deep link's type (`sportsapp://vod/…`).
 */
enum class ContentType2(val typeName: String) {
    NONE(""),
    LIVE("live"),
    VOD("vod"),
    CLIP("clip"),
    UCC("ucc"),
    CAM("cam"),
    HIGHLIGHT("highlight"),
    SMART_CLIP("smartclip"),
    FAST_CHANNEL("fastchannel"),
    REPLAY("replay"),
    REPLAY2("replay2"),
    POD_HOUR("podhour"),
    CUSTOM_CLIP("customclip"),
    CUSTOM_VOD_TRN("customvodtrn");

    companion object {
        /** The type a player deep link names by its host; NONE for any other URL. */
        fun getType(url: String?): ContentType2 {
            val host = url?.let { Uri.parse(it).host } ?: return NONE
            return entries.firstOrNull { it != NONE && it.typeName == host } ?: NONE
        }
    }
}
