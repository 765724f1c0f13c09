/*
 * Shows the setting rows under one fixed header row, so each adapter position is one more than its
 * index in items. Rows with hasToggle show a switch and report its new state through listener.
 * Other rows show an icon and report a click with false. The listener always gets the index into
 * items, not the adapter position.
 */
package ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.playback.HeaderViewHolder
import com.veltavo.talvozo.R

class SettingAdapter(var items: List<SettingItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the items index and the switch state, which is false for plain row clicks; while
     * null, all events are dropped.
     */
    var listener: ((Int, Boolean) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Only position 0 gets type 0, the header; every other position uses the setting row
        // layout.
        return if (position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_header, parent, false)
            return HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_setting, parent, false)
            return SettingViewHolder(view)
        }
    }

    /**
     * The extra row is the header, so an empty items list still shows the header alone.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders are not bound here.
        if (holder !is SettingViewHolder) return
        // Position 0 is the header row
        val itemPosition = position - 1
        // For example, adapter position 3 binds items[2].
        val item = items[itemPosition]

        holder.title.text = item.title
        
        if (item.subtitle.isEmpty()) {
            holder.subtitle.visibility = View.GONE
        } else {
            holder.subtitle.visibility = View.VISIBLE
            holder.subtitle.text = item.subtitle
        }

        if (item.hasToggle) {
            holder.icon.visibility = View.GONE
            holder.toggle.visibility = View.VISIBLE
            // A recycled holder may still have a plain row's click listener, which would report
            // false when the row body is tapped.
            holder.itemView.setOnClickListener(null)
            // Clearing the old listener first keeps setting isChecked on a recycled switch from
            // calling back with the previous row's index.
            holder.toggle.setOnCheckedChangeListener(null)
            holder.toggle.isChecked = item.isChecked
            holder.toggle.setOnCheckedChangeListener { _, isChecked ->
                listener?.invoke(itemPosition, isChecked)
            }
        } else {
            holder.icon.visibility = View.VISIBLE
            holder.toggle.visibility = View.GONE
            // The listener is replaced on each bind, so a recycled row never reports a stale
            // index.
            holder.itemView.setOnClickListener {
                listener?.invoke(itemPosition, false)
            }
        }
    }

}
