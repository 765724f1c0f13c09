/*
 * Removes one notification from the screen first and then on the server. It copies the adapter's
 * current list and removes the matching Content. If that leaves a section header with nothing
 * under it, the header goes too. It submits the new list and prunes the fragment's cached
 * archives, so a later non-refresh load does not bring the entry back. When only headers are left,
 * it shows the empty-state layout. The server delete runs even if the item was not in the list.
 */
package ui.notification

import android.view.View
import app.network.ServiceLocator
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.ui.main.notification.NotificationFragment

internal class DeleteNotificationJob(val fragment: NotificationFragment, val notificationId: String) {
    suspend fun execute() {
        val adapter = fragment.notificationListAdapter
        val old = adapter.differ.currentList.toMutableList()
        val item = old.firstOrNull { it is Content && it.id == notificationId }
        if (item != null) {
            val indexOfItem = old.indexOf(item)
            old.removeAt(indexOfItem)
            // Drop a section header that has no entries left below it.
            if (indexOfItem > 0) {
                // After removeAt, indexOfItem points at the entry that used to follow the removed
                // one. For example, [S, C, S] loses C at index 1 and becomes [S, S]: section is S
                // at 0 and found is S at 1, so the header at 0 is dropped.
                val section = old.getOrNull(indexOfItem - 1)
                val found = old.getOrNull(indexOfItem)
                if ((section is Section) &&
                    ((found == null) || (found is Section))
                )
                    old.removeAt(indexOfItem - 1)
            }
            fragment.notificationListAdapter.differ.submitList(old, null)
            fragment.cachedArchives = fragment.cachedArchives?.filterNot {
                (it.id ?: it._id).orEmpty() == notificationId
            }
            // Only section headers remain: show the empty state.
            if (old.isEmpty() || old.all { it is Section }) {
                fragment.binding.recyclerView.visibility = View.INVISIBLE
                fragment.binding.contentLayout.visibility = View.VISIBLE
            }
        }
        val service = ServiceLocator.getNotificationService()
        val context = fragment.requireContext()
        GolfNotificationRepository(service, context).deleteNotificationArchive(notificationId)
    }
}
