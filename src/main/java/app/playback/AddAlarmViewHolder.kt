package app.playback

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The list's last row, the "add" button.
 */
class AddAlarmViewHolder(view: View) : RecyclerView.ViewHolder(view)
