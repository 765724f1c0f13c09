package app.settings.sync

import app.network.ServiceLocator
import com.veltavo.talvozo.data.api.GolfNotificationService
import com.veltavo.talvozo.data.model.DeviceUpdateRequest
import com.veltavo.talvozo.data.model.ServiceSettings
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.ui.setting.SettingFragment
import android.os.Handler
import android.os.Looper
import media.util.PrefsHolder
import ui.settings.SettingAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * Refresh the changed list item, build the device update request from current
 * preferences and submit it to the server.
 */
internal suspend fun deviceUpdate(fragment: SettingFragment, position: Int) {
    (fragment._binding?.settingList?.adapter as? SettingAdapter)?.let {
        // Every item is rebuilt from preferences, but only the toggled position is redrawn.
        it.items = fragment.createItems()
        it.notifyItemChanged(position)
    }

    // Unset preferences default to true here, unlike deviceSetupSync, which stores false for
    // missing fields.
    val deviceUpdateRequest = DeviceUpdateRequest().apply {
        isUseNotification = PrefsHolder.getBoolean("pref_is_notification", true)
        token = PrefsHolder.prefs.getString("pref_fcm_token", "")
        service = ServiceSettings().apply {
            isEvent = PrefsHolder.getBoolean("pref_is_event_notification", true)
            isSubscribe = PrefsHolder.getBoolean("pref_is_service_notification", true)
        }
        platform = GolfNotificationService.platformInfo(fragment.requireContext())
    }

    // The id is the one deviceSetupSync stored after a successful fetch.
    GolfNotificationRepository(
        ServiceLocator.getNotificationService(),
        fragment.requireContext()
    ).updateDevice(fragment.fetchedNotificationId, deviceUpdateRequest)

    // Posted to the main looper so the runnable runs on the main thread 300 ms after updateDevice
    // returns.
    Handler(Looper.getMainLooper()).postDelayed(DevModeTimerRunnable(fragment), 300)
}

/** The block SettingFragment launches to run [deviceUpdate] for the toggled item at [position]. */
class DeviceUpdateCoroutine(private val fragment: SettingFragment, private val position: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deviceUpdate(fragment, position)
}

/** Posted after a device update: ends the progress that SettingFragment showed when the setting changed. */
class DevModeTimerRunnable(private val fragment: SettingFragment) : Runnable {
    override fun run() = fragment.hideProgressBar()
}
