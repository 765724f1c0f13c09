/*
 * Holds the views of one alarm row, looked up once at construction, and the adapter that
 * ActionClickListener's delete branch receives as its target.
 */
package app.playback

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.talvozo.R

class AlarmViewHolder(
    val alarmListAdapter: AlarmListAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById<TextView>(R.id.alarm_title)
    val scheduleView: TextView = view.findViewById<TextView>(R.id.alarm_schedule)
    val deleteButton: ImageButton = view.findViewById<ImageButton>(R.id.alarm_delete)
}
