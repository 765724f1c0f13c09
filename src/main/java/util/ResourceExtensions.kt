/*
 * Small extensions on Resources and PackageManager, plus a dotted-version comparison that forwards
 * to DeviceIdProvider.
 */
package util

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import app.analytics.ComparisonResult
import media.util.DeviceIdProvider

/**
 * Adding 0.5 before toInt rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
 */
fun Resources.dpToPx(dp: Float): Int = (dp * displayMetrics.density + 0.5f).toInt()

fun Resources.isLandscape(): Boolean = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun PackageManager.getVersionName(packageName: String): String =
    getPackageInfo(packageName, 0).versionName ?: ""

/**
 * Compares two dotted version strings.
 */
fun String.compareTo(targetVersion: String, strict: Boolean): ComparisonResult =
    DeviceIdProvider.compareVersions(this, targetVersion, strict)
