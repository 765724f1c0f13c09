/*
 * Supplies request metadata: a fixed Android OS and app version description, an Authorization
 * header value built from a stored access token, and a device identifier taken from
 * DeviceIdProvider.
 */
package app.network

import android.content.Context
import android.os.Build
import com.veltavo.talvozo.data.model.AppInfo
import com.veltavo.talvozo.data.model.OsInfo
import com.veltavo.talvozo.data.model.PlatformInfo
import media.util.DeviceIdProvider
import media.util.PrefsHolder

object AppPlatform {

    fun platformInfo(context: Context): PlatformInfo =
        PlatformInfo(
            OsInfo("Android", Build.VERSION.RELEASE),
            AppInfo("7.5.5")
        )

    fun bearerToken(): String {
        val token = PrefsHolder.prefs.getString("pref_service_access_token", "") ?: ""
        // A missing or empty stored token gives an empty string, not a bare "Bearer " prefix.
        return if (token.isNotEmpty()) "Bearer $token" else ""
    }

    fun deviceIdentifier(context: Context): String =
        DeviceIdProvider.deviceId(context)

}
