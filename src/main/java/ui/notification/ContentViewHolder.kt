package ui.notification

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Looks up the row's child views once, when the holder is created, so binding a recycled row does
 * not repeat the findViewById calls.
 */
internal class ContentViewHolder(
    view: View,
    val onClick: (Content) -> Unit,
    val onDeletion: (String) -> Unit
) : RecyclerView.ViewHolder(view) {
    val contentLayout: View = itemView.findViewById(2131362379)
    val deleteButton: View = itemView.findViewById(2131362381)
    val iconContainer: View = itemView.findViewById(2131362384)
    val iconView: ImageView = itemView.findViewById(2131362382)
    val thumbView: ImageView = itemView.findViewById(2131362385)
    val timeView: TextView = itemView.findViewById(2131362386)
    val titleView: TextView = itemView.findViewById(2131362387)
}
