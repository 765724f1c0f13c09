package storage

import android.content.Context
import android.content.SharedPreferences
import app.analytics.debug.AnalyticsLogger
import com.google.gson.Gson
import java.util.Date
import kr.co.raltalin.eventanalytics.model.ClickUserModel

/**
 * The event SDK's preference store ("ExpiringPreference"): string values with an optional expiration time, and
 * the click that led to a login or sign-up. Moved here from kind 6 of app.adapter.ApplicationContextProvider.
 */
class ApplicationContextProvider {
    @JvmField
    val preferences: SharedPreferences

    constructor(context : Context) {
        preferences = context.getSharedPreferences("ExpiringPreference", Context.MODE_PRIVATE)
    }

    /**
     * A null model deletes the stored entry. A model whose screenName is null or empty is neither
     * saved nor cleared. Saved models never expire.
     */
    fun setClickUser(clickUserModel: ClickUserModel?) {
        try {
            if (clickUserModel != null) {
                if (!clickUserModel.screenName.isNullOrEmpty()) {
                    val modelJson = Gson().toJson(clickUserModel)
                    put(modelJson, "ea-click-user-model", -1L)
                }
                return
            }

            val editor = preferences.edit()
            editor.remove("ea-click-user-model")
            editor.apply()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null when the entry is missing, expired, or fails to parse.
     */
    fun getClickUser(): ClickUserModel? {
        try {
            val modelJson = getString("ea-click-user-model")
            if (modelJson != null) {
                return Gson().fromJson(modelJson, ClickUserModel::class.java)
            }
        } catch (e: Exception) {
        }
        return null
    }

    // A negative expiration time stores the value without expiry.
    fun put(value: Any, key: String, expireDateInLong: Long) {
        val sharedPreferences = preferences
        val editor = sharedPreferences.edit()
        editor.putString(key, value.toString())
        // Zero counts as an expiration. On a negative value the old expiration key is removed so
        // it cannot expire the new value.
        if (expireDateInLong >= 0) {
            editor.putLong("$key-expiration", expireDateInLong)
        } else {
            editor.remove("$key-expiration")
        }
        editor.apply()
    }

    // Returns null and drops the entry once its expiration time has passed.
    fun getString(key: String): String? {
        val sharedPreferences = preferences
        val storedStr = sharedPreferences.getString(key, null) ?: return null
        // -1 means no expiration, since only values >= 0 are ever stored. The stored time is
        // compared with epoch milliseconds, so it must be an absolute time, not a duration. Stored
        // 1000 with now 1000 is still valid; with now 1001 it has expired.
        val storedTime = sharedPreferences.getLong("$key-expiration", -1)

        if (storedTime != -1L) {
            val now = Date().time
            if (now > storedTime) {
                AnalyticsLogger.log("$key expired...")

                val editor = sharedPreferences.edit()
                editor.remove(key)
                editor.remove("$key-expiration")
                editor.apply()
                return null
            }
        }

        return storedStr
    }
}
