package format

/** Playback times as text: "mm:ss", or "h:mm:ss" from one hour up. */
object TimeFormatter {
    @JvmStatic
    fun formatMillis(ms: Long): String {
        val total = (ms.coerceAtLeast(0L) / 1000).toInt()
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }
}
