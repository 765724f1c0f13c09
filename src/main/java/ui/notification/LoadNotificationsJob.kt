/*
 * Fills the fragment's notification list either from the server or from the fragment's cached
 * archives. A server fetch shows the progress bar while it runs, drops archives that have no
 * message and caches the rest. Every path ends with updateNotificationUI: an empty list when the
 * fetch fails or there are no archives, otherwise items built from the archives and the shared
 * config's notification settings.
 */
package ui.notification

import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.ui.main.notification.NotificationFragment

internal class LoadNotificationsJob(val refresh: Boolean, val fragment: NotificationFragment) {
    suspend fun execute() {
        var list: List<NotificationItem> = emptyList()
        // Fetch from the server on refresh or when nothing is cached yet.
        val archives =
            if (refresh || (fragment.cachedArchives == null)) {
                fragment.showProgressBar()
                val service = ServiceLocator.getNotificationService()
                val context = fragment.requireContext()
                val fetchNotificationArchives =
                    GolfNotificationRepository(service, context).fetchNotificationArchives()
                fragment.hideProgressBar()
                // A null result means the fetch failed: the cache keeps its old value and the
                // screen gets an empty list.
                if (fetchNotificationArchives == null) {
                    fragment.updateNotificationUI(list)
                    return
                }
                val fetchedArchives = fetchNotificationArchives.filter { it.message != null }
                fragment.cachedArchives = fetchedArchives
                fetchedArchives
            } else {
                fragment.cachedArchives ?: emptyList()
            }
        if (archives.isEmpty()) {
            fragment.updateNotificationUI(list)
            return
        }
        list = fragment.buildNotificationItems(
            archives,
            fragment.sharedViewModel.getConfig()?.notification
        )
        fragment.updateNotificationUI(list)
    }
}
