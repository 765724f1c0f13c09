package app.bitmap

import android.graphics.Bitmap
import androidx.collection.LruCache

/**
 * 비트맵 LRU 캐시. [kind]가 0이면 항목 크기를 Bitmap.byteCount / 8로 계산한다.
 */
class BitmapSizeCache(maxSize: Int, val kind: Int) : LruCache<String, Bitmap>(maxSize) {
    /**
     * Any kind other than 0 uses LruCache's default size of 1 per entry.
     */
    public override fun sizeOf(key: String, value: Bitmap): Int = when (kind) {
        // For example, a 400x300 ARGB_8888 bitmap of 480,000 bytes counts as 60,000.
        0 -> value.byteCount / 8
        else -> super.sizeOf(key, value)
    }
}
