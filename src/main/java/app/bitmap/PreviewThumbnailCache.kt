package app.bitmap

/** The seek-preview thumbnails, kept in a memory cache of an eighth of the heap. */
class PreviewThumbnailCache {
    val cache = BitmapSizeCache((Runtime.getRuntime().maxMemory() / 8 / 8).toInt(), 0)
}
