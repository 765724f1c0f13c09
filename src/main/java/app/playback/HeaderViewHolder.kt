package app.playback

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The settings list's header row.
 */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
