/*
 * Shows quality options in a RecyclerView, one row per QualityItem. Each bind highlights a row
 * with color, font and a visible thumbnail when the item is flagged selected or its resource code
 * matches currentRscUse. It also sets the title text by resource code and attaches a fresh click
 * listener for that item.
 */
package app.golf.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.playback.ActionClickListener
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.QualityItem
import com.veltavo.talvozo.util.LOG

class QualityAdapter(
    @JvmField var items: List<QualityItem>,
    @JvmField val currentRscUse: String?,
    @JvmField val callback: PlayerStatusListener,
) : RecyclerView.Adapter<QualityViewHolder>() {

    init {
        LOG.info("QualityAdapter: Constructor called with ${items.size} items, currentRscUse=$currentRscUse")
        for ((i, item) in items.withIndex()) {
            LOG.info("QualityAdapter: Init item[$i]: ${item.mediaName} - ${item.qualityText}, mediaRscUse=${item.mediaRscUse}")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: QualityViewHolder, position: Int) {
        // Out-of-range positions leave the recycled row unchanged instead of throwing.
        if (position < 0 || position >= items.size) return
        val item = items[position]
        val context = holder.itemView.context

        val selectedColor = ContextCompat.getColor(context, R.color.quality_selected)
        val normalColor = ContextCompat.getColor(context, R.color.quality_normal)
        val grayColor = ContextCompat.getColor(context, R.color.quality_grey)

        // Matching ignores case, and a null currentRscUse never matches; for example,
        // currentRscUse "hd" matches an item whose mediaRscUse is "HD".
        val isEmcCode = currentRscUse != null && currentRscUse.equals(item.mediaRscUse, ignoreCase = true)
        LOG.info("QualityAdapter item : $item")
        // Either flag highlights the row, so more than one row can show as selected.
        if (item.isSelected || isEmcCode) {
            // Both branches set every styled property, so a recycled row never keeps the previous
            // item's highlight.
            holder.thumbnail.visibility = View.VISIBLE
            holder.titleView.setTextColor(selectedColor)
            holder.subtitleView.setTextColor(selectedColor)
            holder.titleView.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            holder.subtitleView.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
        } else {
            holder.thumbnail.visibility = View.INVISIBLE
            holder.titleView.setTextColor(normalColor)
            holder.subtitleView.setTextColor(grayColor)
            holder.titleView.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            holder.subtitleView.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
        }

        // Code "00" shows the bare name with the subtitle visible. Otherwise name A, qualityText B
        // and quality C give the title "A (B, C)", and the subtitle is removed from the layout.
        if (item.mediaRscUse == "00") {
            holder.titleView.text = item.mediaName
            holder.subtitleView.visibility = View.VISIBLE
        } else {
            holder.titleView.text = "" + item.mediaName + " (" + item.qualityText + ", " + item.quality + ")"
            holder.subtitleView.visibility = View.GONE
        }

        // The listener is replaced on each bind, so a reused row acts on its current item.
        holder.itemView.setOnClickListener(ActionClickListener(holder.adapter, item, 4))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_quality_item, parent, false)
        return QualityViewHolder(this, view)
    }

}
