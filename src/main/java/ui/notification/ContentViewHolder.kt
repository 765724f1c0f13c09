/*
 * Looks up the views of one notification content row once, so each bind only sets their values. It
 * also carries the row-tap and deletion callbacks that the adapter gave it, and the adapter's row
 * click listeners receive this holder.
 */
package ui.notification

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.talvozo.R

internal class ContentViewHolder(
    view: View,
    val onClick: (Content) -> Unit,
    val onDeletion: (String) -> Unit
) : RecyclerView.ViewHolder(view) {
    /**
     * This is the whole-row tap target; the delete button beside it is hidden for items that are
     * not deletable.
     */
    val contentLayout: View = itemView.findViewById(R.id.notification_row)
    val deleteButton: View = itemView.findViewById(R.id.notification_delete)
    val iconContainer: View = itemView.findViewById(R.id.notification_icon_frame)
    val iconView: ImageView = itemView.findViewById(R.id.notification_icon)
    val thumbView: ImageView = itemView.findViewById(R.id.notification_thumb)
    val timeView: TextView = itemView.findViewById(R.id.notification_time)
    val titleView: TextView = itemView.findViewById(R.id.notification_title)
}
