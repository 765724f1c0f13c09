package app.settings.sync

import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.ui.setting.SettingFragment
import media.util.PrefsHolder
import ui.settings.SettingAdapter
import kotlinx.coroutines.CoroutineScope

/**
 * Fetch device notification settings from server and apply to preferences,
 * then re-initialize the adapter list to update toggle states.
 */
internal suspend fun deviceSetupSync(fragment: SettingFragment) {
    val notificationRepository = GolfNotificationRepository(
        ServiceLocator.getNotificationService(),
        fragment.requireContext()
    )
    val response = notificationRepository.fetchDevice()

    response?.let {
        // we may have been detached while waiting on the network call; bail
        // out before touching views if Android is tearing this fragment down.
        if (fragment.isRemoving || fragment.isDetached) {
            // Because let is inline, this return exits deviceSetupSync itself, so hideProgressBar
            // below is skipped for a removed or detached fragment.
            return
        }

        if (it.status == 200) {
            fragment.fetchedNotificationId = it.data?._id ?: ""

            // Each flag is stored true only when the server sends true; a missing data or service
            // field stores false.
            PrefsHolder.putBoolean("pref_is_notification", it.data?.isUseNotification == true)
            PrefsHolder.putBoolean("pref_is_event_notification", it.data?.service?.isEvent == true)
            PrefsHolder.putBoolean("pref_is_service_notification", it.data?.service?.isSubscribe == true)

            (fragment._binding?.settingList?.adapter as? SettingAdapter)?.let { adapter ->
                adapter.items = fragment.createItems()
                adapter.notifyDataSetChanged()
            }
        }
    }
    // Runs when the response is null or the status isn't 200 as well.
    fragment.hideProgressBar()
}

/** The block SettingFragment launches to run [deviceSetupSync]. */
class DeviceSetupSyncCoroutine(private val fragment: SettingFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deviceSetupSync(fragment)
}
