/*
 * Carries a content type with an optional ID and extra string; toString shows only the type and
 * ID.
 */
package app.golf.player

class ContentData(
    @JvmField val type: ContentType2,
    @JvmField val contentId: String?,
    @JvmField val extra: String?,
) {
    @Override
    override fun toString(): String = "ContentData(type=$type, id='$contentId')"
}
