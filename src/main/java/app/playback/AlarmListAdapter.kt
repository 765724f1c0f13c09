/*
 * Lists alarm records followed by one extra add-button row: view type 0 covers positions inside
 * alarms, and type 1 marks the final row. Binding fills the title and a schedule line and wires
 * each delete button to an ActionClickListener of type 0, which hands the bound record to
 * deleteListener. The adapter never removes rows itself.
 */
package app.playback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.LocalAlarmRecord
import java.util.Locale

class AlarmListAdapter(
    val alarms: List<LocalAlarmRecord>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by the owner; while null, delete clicks are ignored.
     */
    var deleteListener: ((LocalAlarmRecord) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return if (position < alarms.size) 0 else 1
    }

    // One extra row at the end for the add button
    override fun getItemCount(): Int {
        return alarms.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val inflater = LayoutInflater.from(parent.context)
            AlarmViewHolder(
                this,
                inflater.inflate(R.layout.item_alarm_schedule, parent, false)
            )
        } else {
            val inflater = LayoutInflater.from(parent.context)
            AddAlarmViewHolder(
                inflater.inflate(R.layout.item_add_alarm_button, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlarmViewHolder && position < alarms.size) {
            val record = alarms.get(position)
            holder.titleView.setText(record.originTitle)

            // A missing hour or minute shows as 00.
            val hour = record.weeklyStartHourKst ?: 0
            val minute = record.weeklyStartMinuteKst ?: 0
            val weekdays = record.weekdays

            // Only day numbers 1 to 7 have labels; any other number is skipped silently, and a
            // duplicate number yields its label twice.
            val labels = linkedMapOf(
                1 to "일",
                2 to "월",
                3 to "화",
                4 to "수",
                5 to "목",
                6 to "금",
                7 to "토"
            )

            val sb = StringBuilder()
            // The prefix is added only for a non-empty weekdays, so with no days and 7:05 the line
            // reads " 07:05", beginning with a space.
            if (weekdays.isEmpty()) sb.append("")
            else sb.append("매주 ")

            val ordered = weekdays.sorted()
            val dayNames = ArrayList<String>()
            for (day in ordered) {
                labels.get(day)
                    ?.let { dayNames.add(it) }
            }
            sb.append(dayNames.joinToString(separator = "/"))

            // For weekdays [3, 1] at 7:05, sorting gives [1, 3], and the line becomes the prefix,
            // the two labels joined by "/", then " 07:05".
            val schedule = String.format(Locale.getDefault(), "%s %02d:%02d", sb.toString(), hour, minute)
            holder.scheduleView.setText(schedule)
            // Passes the holder's adapter as target, which matches the cast in branch 0.
            holder.deleteButton
                .setOnClickListener(ActionClickListener(holder.alarmListAdapter, record, 0))
        }
    }
}
