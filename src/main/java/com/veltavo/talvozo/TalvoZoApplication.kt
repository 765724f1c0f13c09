package com.veltavo.talvozo

import media.util.DeviceIdProvider
import media.util.PrefsHolder

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.webkit.WebView

import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import app.analytics.FragmentRegistry

import com.veltavo.talvozo.util.LOG
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

import dagger.hilt.android.HiltAndroidApp

import androidx.appcompat.app.AppCompatDelegate

import hiltcomponents.GeneratedApplication

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.Service
import kr.co.raltalin.eventanalytics.model.ServiceEngagementCondition

/**
 * Hilt requires this annotation on the Application class to generate the app-level component.
 */
@HiltAndroidApp
class TalvoZoApplication : GeneratedApplication(), DefaultLifecycleObserver {

    /**
     * Assigned in setupFirebaseAnalytics during onCreate, so reading it earlier throws.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set

    override fun onCreate() {
        super<GeneratedApplication>.onCreate()
        LOG.logger.debug(">> TalvoZoApplication.onCreate()")

        // 다크 모드 비활성화 (Light 모드 강제)
        val currentMode = AppCompatDelegate.getDefaultNightMode()
        // The mode is overwritten only when it differs; AppCompatDelegate then re-applies it to
        // every live delegate.
        if (currentMode != AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // Logging
        LOG.logger.setReleaseMode(true)

        // Initialize PrefsHolder first
        val prefs = applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // Set before every setup call below, because they all read PrefsHolder.prefs.
        PrefsHolder.prefs = prefs

        // Remove old pref_config
        prefs.edit { remove("pref_config") }

        // Remote WebView debugging follows a stored flag and stays off unless that flag was saved
        // as true.
        WebView.setWebContentsDebuggingEnabled(
            prefs.getBoolean("pref_web_inspector_enabled", false)
        )

        // Notification setup
        createNotificationChannel()

        // The host runs no FirebaseInitProvider, so the default app is set up here; where the provider ran,
        // this returns its app.
        FirebaseApp.initializeApp(this)

        // 디바이스 ID가 없으면 생성하여 저장
        // Runs before the analytics and Crashlytics setup, so on a first launch those calls find
        // the stored ID and set the user ID.
        if (PrefsHolder.prefs.getString("pref_device_id", "").isNullOrEmpty()) {
            val id = DeviceIdProvider.getDeviceId(this)
            PrefsHolder.prefs.edit { putString("pref_device_id", id) }
        }

        // Firebase Analytics 초기화
        setupFirebaseAnalytics()

        setupAnalytics()

        setupCrashlytics()

        // 앱 포그라운드/백그라운드 전환 감지
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun createNotificationChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // 이미 채널이 존재하면 다시 생성하지 않음
        if (notificationManager.getNotificationChannel("talvozo_notification_channel") != null) {
            // An existing channel is left as is, so changed name or description strings are not
            // applied to it.
            return
        }

        LOG.logger.debug(">> TalvoZoApplication.createNotificationChannel()")

        val name = getString(R.string.notification_channel_name)
        val descriptionText = getString(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH

        // LocalAlarmReceiver posts to this same channel id.
        val channel = NotificationChannel("talvozo_notification_channel", name, importance).apply {
            description = descriptionText
        }

        notificationManager.createNotificationChannel(channel)
    }

    private fun setupAnalytics() {
        // A failure in the SDK setup is logged and swallowed, so app start continues.
        try {
            // EventAnalytics SDK 설정
            EventAnalytics.configure2(
                context = this,
                service = Service.GOLF,
                serviceCodition = ServiceEngagementCondition()
            )

            // Load debug settings from SharedPreferences
            val isLogMode =
                PrefsHolder.prefs.getBoolean("pref_is_analytics_log_dry_mode", false)
            val isViewerMode =
                PrefsHolder.prefs.getBoolean("pref_is_analytics_viewer_mode", false)

            EventAnalytics.setDebugMode2(isLogMode, false)
            EventAnalytics.setDebugMode2(isLogMode, isViewerMode)
        } catch (e: Exception) {
            LOG.logger.error(e)
        }
    }

    private fun setupCrashlytics() {
        LOG.logger.debug(">> TalvoZoApplication.setupCrashlytics()")

        // Crashlytics 수집 활성화
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true

        // User ID 설정 (있는 경우)
        val deviceId = PrefsHolder.prefs.getString("pref_device_id", "")
        // With an empty or missing ID, no Crashlytics user ID is set.
        if (!deviceId.isNullOrEmpty()) {
            FirebaseCrashlytics.getInstance().setUserId(deviceId)
        }

        FirebaseCrashlytics.getInstance().setCustomKey("app_version", "7.5.5")
        FirebaseCrashlytics.getInstance().setCustomKey("version_code", 230)

        LOG.logger.debug(">> Crashlytics initialized")
    }

    private fun setupFirebaseAnalytics() {
        LOG.logger.debug(">> TalvoZoApplication.setupFirebaseAnalytics()")

        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        // 디바이스 ID가 있는 경우 사용자 ID 설정
        val deviceId = PrefsHolder.prefs.getString("pref_device_id", "")
        if (!deviceId.isNullOrEmpty()) {
            firebaseAnalytics.setUserId(PrefsHolder.prefs.getString("pref_device_id", ""))
        }

        firebaseAnalytics.apply {
            setUserProperty("app_version", "7.5.5")
            setUserProperty("version_code", "230")
        }

        LOG.logger.debug(">> Firebase Analytics initialized")
    }

    // 앱이 포그라운드로 전환될 때 활성 Fragment에 알림
    override fun onStart(owner: LifecycleOwner) {
        // ProcessLifecycleOwner calls this when the first activity of the process starts.
        LOG.logger.debug(">> TalvoZoApplication.onAppForegrounded()")
        // fragment registry
        synchronized(FragmentRegistry.fragments) {
            // Clean up garbage collected references
            FragmentRegistry.fragments.removeAll { it.get() == null }
            // Notify all active fragments
            FragmentRegistry.fragments.forEach { ref ->
                ref.get()?.let { fragment ->
                    if (fragment.isAdded && !fragment.isDetached) {
                        // Only fragments that are still added and not detached are notified, and
                        // cleared references were removed just above.
                        fragment.onForeground()
                    }
                }
            }
        }
    }

    // 앱이 백그라운드로 전환될 때 활성 Fragment에 알림
    override fun onStop(owner: LifecycleOwner) {
        // ProcessLifecycleOwner calls this shortly after the last activity stops.
        LOG.logger.debug(">> TalvoZoApplication.onAppBackgrounded()")
        // fragment registry
        synchronized(FragmentRegistry.fragments) {
            // Clean up garbage collected references
            FragmentRegistry.fragments.removeAll { it.get() == null }
            // Notify all active fragments
            FragmentRegistry.fragments.forEach { ref ->
                ref.get()?.let { fragment ->
                    if (fragment.isAdded && !fragment.isDetached) {
                        // The same added and not-detached check as in onStart applies here.
                        fragment.onBackground()
                    }
                }
            }
        }
    }

    /**
     * Android calls this only in emulated process environments, never on production devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        LOG.logger.debug(">> TalvoZoApplication.onTerminate()")
    }
}
