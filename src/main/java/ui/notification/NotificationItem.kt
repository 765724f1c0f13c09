package ui.notification

import androidx.recyclerview.widget.DiffUtil

/**
 * A row of the notification inbox: a day section or one notification.
 */
internal sealed class NotificationItem {
    object DiffCallback : DiffUtil.ItemCallback<NotificationItem>() {
        override fun areItemsTheSame(oldItem: NotificationItem, newItem: NotificationItem): Boolean =
            if (oldItem is Content && newItem is Content) oldItem.id == newItem.id else oldItem == newItem

        override fun areContentsTheSame(oldItem: NotificationItem, newItem: NotificationItem): Boolean = oldItem == newItem
    }
}
