package media.util

import android.content.SharedPreferences
import android.os.Bundle
import android.webkit.WebView
import androidx.core.math.MathUtils
import androidx.core.util.Preconditions

/** The app's preferences (`app_prefs`, set by the Application) and the small helpers its callers reach through it. */
object PrefsHolder {
    lateinit var prefs: SharedPreferences

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun resumeWebView(webView: WebView) = webView.onResume()

    fun <T : Any> checkNotNull(reference: T?, message: String): T = Preconditions.checkNotNull(reference, message)

    fun clamp(value: Int, min: Int, max: Int): Int = MathUtils.clamp(value, min, max)

    fun clamp(value: Float, min: Float, max: Float): Float = MathUtils.clamp(value, min, max)

    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
