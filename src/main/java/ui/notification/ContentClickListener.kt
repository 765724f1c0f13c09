package ui.notification

import android.view.View

/**
 * A notification row's taps: kind 0 opens it, kind 1 deletes it.
 */
internal class ContentClickListener(
    private val holder: ContentViewHolder,
    private val item: Content,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> holder.onClick(item)
            else -> holder.onDeletion(item.id)
        }
    }
}
