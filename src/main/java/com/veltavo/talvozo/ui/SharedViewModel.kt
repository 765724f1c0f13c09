/*
 * Holds state that several screens share: login status and dark mode, which callers post and
 * observers watch through read-only LiveData, plus the app config and the exit ad. fetchConfig
 * loads the config from the static cloud service, saves it as JSON under "pref_config" and keeps
 * it behind a weak reference. getConfig reads that cache first and parses the stored JSON again
 * once the cache is empty or collected. fetchExitAd reads the exit tag from that config, so it
 * returns null until some config with a tag has been stored. The ad it fetches is then reused
 * until clearExitAdCache is called.
 */
package com.veltavo.talvozo.ui

import auth.ActivityResult
import uistate.PermissionResult
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ServiceLocator
import com.veltavo.talvozo.data.model.ConfigModel
import com.veltavo.talvozo.data.model.ImAdBannerModel
import com.veltavo.talvozo.data.repository.ImAdRepository
import com.veltavo.talvozo.data.repository.StaticCloudRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.tasks.await
import media.util.PrefsHolder
import java.lang.ref.WeakReference
import javax.inject.Inject

@HiltViewModel
class SharedViewModel @Inject constructor() : ViewModel() {

    private val _loginStatus = MutableLiveData(ActivityResult.NONE)
    val loginStatus: LiveData<ActivityResult> = _loginStatus

    private val _darkMode = MutableLiveData(PermissionResult.NONE)
    val darkMode: LiveData<PermissionResult> = _darkMode

    var statusBarHeight = -1
    var navigationBarHeight = -1
    var channelID = ""
    var isTimeMachineOn = true

    private var exitAdCache: ImAdBannerModel? = null

    /**
     * A weak reference lets the parsed config be collected, and getConfig then restores it from
     * preferences, so the saved JSON is the lasting copy.
     */
    private var configCache: WeakReference<ConfigModel?>? = null

    fun postLoginStatus(status: ActivityResult) {
        _loginStatus.value = status
    }

    fun postDarkMode(mode: PermissionResult) {
        _darkMode.value = mode
    }

    // FCM 토큰 조회, 실패 시 null
    suspend fun fetchFcmToken(): String? {

        return try {
            // await suspends until the Firebase task ends, and any exception, including a failed
            // task, turns into a null token.
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            null
        }
    }

    // 설정을 받아 SharedPreferences 에 저장하고 캐시에 보관
    suspend fun fetchConfig(): ConfigModel? {

        // If the fetch gives null, the JSON saved earlier stays in preferences while the cache
        // holds null, so the next getConfig parses that older copy.
        val model = StaticCloudRepository(ServiceLocator.staticCloudService).fetchConfig()
        if (model != null) {
            val json = Gson().toJson(model)
            if (!json.isNullOrEmpty()) {
                PrefsHolder.prefs.edit {
                    putString("pref_config", json)
                }
            }
        }

        configCache = WeakReference(model)
        return model
    }

    /** The config, read as a property by most screens. */
    @get:JvmName("configValue")
    val config: ConfigModel? get() = getConfig()

    fun getConfig(): ConfigModel? {

        // For example, after a restart the cache is null, so the stored JSON is parsed once, and
        // later calls reuse it until it is collected.
        if (configCache?.get() == null) {
            val configJson = PrefsHolder.prefs.getString("pref_config", "")
            val model = if (configJson.isNullOrEmpty()) {
                null
            } else {
                Gson().fromJson(configJson, ConfigModel::class.java)
            }
            configCache = WeakReference(model)
        }

        return configCache?.get()
    }


    // EXIT 광고 조회 (캐시가 있으면 재사용)
    suspend fun fetchExitAd(): ImAdBannerModel? {

        // A cached ad is returned even if the config tag has changed since, so callers must clear
        // the cache to get a fresh one.
        exitAdCache?.let { return it }

        val config = getConfig()
        val tag = config?.ad?.exit?.tag

        if (tag.isNullOrEmpty()) {
            return null
        }

        val repository = ImAdRepository(ServiceLocator.imAdService)
        val exitAd = repository.fetchExitAd(tag)

        // A null result is stored as null, so a failed or empty fetch is retried on the next call.
        exitAdCache = exitAd
        return exitAd
    }

    fun clearExitAdCache() {
        exitAdCache = null
    }
}
