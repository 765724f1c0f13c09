/*
 * Section row holder; its root view must be a TextView, or construction throws ClassCastException.
 */
package ui.notification

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view as TextView
}
