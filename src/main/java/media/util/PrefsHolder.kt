/*
 * Thin wrappers over one SharedPreferences; each put commits through apply, so the write finishes
 * asynchronously.
 */
package media.util

import android.content.SharedPreferences

/** The app's preferences (`app_prefs`, set by the Application). */
object PrefsHolder {
    /**
     * This must be assigned before any call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
