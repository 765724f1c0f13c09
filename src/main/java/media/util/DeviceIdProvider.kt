package media.util

import android.content.Context
import app.analytics.ComparisonResult
import java.util.UUID

/** The device id, version comparison and the view look-up the bindings use. */
object DeviceIdProvider {

    /** The stored `pref_device_id`, or a new random id when none is stored yet. */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val stored = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("pref_device_id", "")
        return if (stored.isNullOrEmpty()) UUID.randomUUID().toString() else stored
    }

    @JvmStatic
    fun deviceId(context: Context): String = getDeviceId(context)

    /**
     * Compares dotted versions number by number ("7.10" orders after "7.9"). A missing target orders the same.
     * Strict compares every part, a missing part counting as 0; otherwise only the parts both versions have.
     */
    fun compareVersions(currentVersion: String, targetVersion: String?, strict: Boolean): ComparisonResult {
        if (targetVersion == null) return ComparisonResult.OrderedSame
        val current = currentVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val target = targetVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val length = if (strict) maxOf(current.size, target.size) else minOf(current.size, target.size)
        for (i in 0 until length) {
            val currentPart = current.getOrElse(i) { 0 }
            val targetPart = target.getOrElse(i) { 0 }
            if (currentPart != targetPart) return if (currentPart < targetPart) ComparisonResult.OrderedAscending else ComparisonResult.OrderedDescending
        }
        return ComparisonResult.OrderedSame
    }

    @JvmStatic
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) throw IndexOutOfBoundsException("start $start, end $end, size $size")
    }
}
