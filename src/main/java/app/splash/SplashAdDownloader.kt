/*
 * Downloads the image named by an AdModel into the app cache as splash_ad.png, then saves the ad's
 * version in preferences and runs the callback on the main thread. The callback fires on both
 * success and failure, so whoever waits on it always gets to continue.
 */
package app.splash

import android.content.Context
import media.util.PrefsHolder
import com.veltavo.talvozo.data.model.AdModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class SplashAdDownloader(
    private val context: Context,
    private val adModel: AdModel,
    private val callback: () -> Unit,
) {
    suspend fun download() {
        try {
            val url = URL(adModel.image)
            val conn = url.openConnection()
            conn.connect()
            conn.getInputStream().use { input ->
                FileOutputStream(File(context.getCacheDir(), "splash_ad.png")).use { output ->
                    val buf = ByteArray(8192)
                    var read = input.read(buf)
                    while (read >= 0) {
                        output.write(buf, 0, read)
                        read = input.read(buf)
                    }
                }
            }
            val version = adModel.version
            // The version is saved only after the whole file is written, so a failed download
            // keeps the previously recorded version.
            PrefsHolder.prefs.edit().putInt("pref_splash_ad_version", version).apply()
            withContext(Dispatchers.Main) { callback() }
        } catch (e: Exception) {
            // On any failure the version stays unchanged, but the callback still runs.
            withContext(Dispatchers.Main) { callback() }
        }
    }
}
