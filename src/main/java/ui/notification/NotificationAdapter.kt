/*
 * Shows a flat list that mixes section headers and notification rows in a RecyclerView. The list
 * is held by an AsyncListDiffer, which diffs each submitted list off the main thread and sends the
 * changes back to this adapter. Callers such as the delete job therefore submit a new list rather
 * than changing the current one. View types send each item to a header holder or a content holder.
 * Because holders are recycled, binding sets every view property in both branches.
 */
package ui.notification

import app.main.ExitAdImageListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.core.util.Preconditions
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.talvozo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

internal class NotificationAdapter(val onClick: (Content) -> Unit, val onDeletion: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Changes reach this adapter only through AdapterListUpdateCallback, so the adapter makes no
     * notify calls of its own.
     */
    val differ: AsyncListDiffer<NotificationItem>

    init {
        val diffCallback = NotificationItem.DiffCallback
        differ = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder<NotificationItem>(diffCallback).build()
        )
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * 0 means a section header and 1 a content row; onCreateViewHolder uses the same codes.
     */
    override fun getItemViewType(position: Int): Int = when (differ.currentList[position]) {
        is Section -> 0
        is Content -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.currentList[position]
        if (item is Section) {
            val holder = holder as SectionViewHolder
            // A recycled header keeps its old layout params, so the margin is set either way. A
            // header that last showed the top margin is reset to 0 here.
            if (item.hasTopMargin) {
                val marginLayoutParams =
                    holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin =
                    holder.itemView.resources.getDimensionPixelSize(R.dimen.notification_section_margin_top)
            } else {
                val marginLayoutParams =
                    holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.topMargin = 0
            }
            holder.titleView.text = item.title
        } else if (item is Content) {
            val holder = holder as ContentViewHolder
            // The row listener gets code 0 and the delete listener gets code 1; both share this
            // holder and item.
            holder.contentLayout.setOnClickListener(ContentClickListener(holder, item, 0))
            if (item.deletable) {
                holder.deleteButton.visibility = View.VISIBLE
                holder.deleteButton.setOnClickListener(ContentClickListener(holder, item, 1))
            } else {
                holder.deleteButton.visibility = View.GONE
            }
            holder.timeView.text = item.time
            holder.titleView.text = item.title
            if (!item.iconUrl.isNullOrEmpty()) {
                holder.iconContainer.visibility = View.VISIBLE
                val iconView = holder.iconView
                val context = iconView.context.applicationContext
                Preconditions.checkNotNull(
                    context,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
                )
                // Icons skip the disk cache and show the placeholder drawable if the load fails.
                val requestBuilder = Glide.with(context).load(item.iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().error(R.drawable.notification_topic_placeholder)
                val listener = ExitAdImageListener(holder, 1)
                requestBuilder.listener(listener).into(iconView)
            } else {
                holder.iconContainer.visibility = View.GONE
            }
            // Only a non-null, non-empty URL loads a thumbnail and returns early; every other case
            // falls through and hides the thumb view.
            if (item.thumbImageUrl != null) {
                if (item.thumbImageUrl.length != 0) {
                    val thumbView = holder.thumbView
                    thumbView.visibility = View.VISIBLE
                    thumbView.scaleType = ImageView.ScaleType.FIT_CENTER
                    val context = thumbView.context.applicationContext
                    Preconditions.checkNotNull(
                        context,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
                    )
                    val requestBuilder = Glide.with(context).load(item.thumbImageUrl).fitCenter()
                    val transitionOptions = DrawableTransitionOptions.withCrossFade()
                    requestBuilder.transition(transitionOptions)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(thumbView)
                    return
                }
            }
            holder.thumbView.visibility = View.GONE
        }
    }

    /**
     * Type 0 inflates a header; any other type inflates a content row that receives the adapter's
     * two callbacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 0)
        SectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.notification_section_item, parent, false)
        )
    else
        ContentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.notification_content_item, parent, false),
            onClick, onDeletion
        )

    val currentList: List<NotificationItem> get() = differ.currentList

    /**
     * Passing null clears the list; commitCallback runs once the new list is applied.
     */
    fun submitList(list: List<NotificationItem>?, commitCallback: Runnable? = null) = differ.submitList(list, commitCallback)
}
