/*
 * Shows a permission guide: a list of four permission entries, each with an icon, a name, a
 * description and a required or optional tag, above one action button. The constructor inflates
 * the layout, caches the views and builds the item list from two string arrays. setup must then be
 * called to attach the adapter, wire the button and make the view visible. In landscape,
 * contentLayout is stretched to nearly the full screen height through fitToScreenHeight, either at
 * once or from a layout listener. Turning back to portrait resets its height to maxHeightDp.
 */
package com.veltavo.talvozo.ui.component.popup

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.talvozo.R
import popup.Setting
import util.dpToPx

class PermissionPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    val contentLayout: ConstraintLayout
    private val recyclerView: RecyclerView
    private val actionButton: Button

    private val permissionItems: List<Setting>

    /**
     * Height in dp that contentLayout gets back when the device turns to portrait.
     */
    private val maxHeightDp = 587f

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.permission_popup, this, true)

        contentLayout = findViewById(R.id.contentLayout)
        recyclerView = findViewById(R.id.recyclerView)
        actionButton = findViewById(R.id.actionButton)

        // 권한 데이터 초기화
        val permissionNames = resources.getStringArray(R.array.permission_names)
        // Both arrays need at least four entries, since the list below reads indexes 0 to 3 and a
        // shorter array throws ArrayIndexOutOfBoundsException.
        val permissionDescriptions = resources.getStringArray(R.array.permission_descriptions)

        // Three entries pass true and the bluetooth entry passes false; onBindViewHolder turns
        // item.enabled into the required or optional label.
        permissionItems = listOf(
            Setting(R.drawable.ic_alert, permissionNames[0], permissionDescriptions[0], true),
            Setting(R.drawable.ic_phone, permissionNames[1], permissionDescriptions[1], true),
            Setting(R.drawable.ic_location, permissionNames[2], permissionDescriptions[2], true),
            Setting(R.drawable.ic_bluetooth, permissionNames[3], permissionDescriptions[3], false)
        )

        // Before the first layout pass, the listener applies the landscape fit on every later
        // layout change. It is never removed, so each relayout in landscape sets the height again
        // and scrolls the list back to the top.
        if (!isLaidOut || isLayoutRequested) {
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fitToScreenHeight()
                }
            }
        } else {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fitToScreenHeight()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // A null configuration or an undefined orientation matches neither branch and leaves the
        // height as it is.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fitToScreenHeight()
        } else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 세로 모드에서는 최대 높이를 원래대로 복구
            val layoutParams = contentLayout.layoutParams as ConstraintLayout.LayoutParams
            // maxHeightDp is converted to pixels with the current resources, so the restored
            // height follows the screen density.
            layoutParams.height = resources.dpToPx(maxHeightDp)
        }
    }

    fun fitToScreenHeight() {
        val layoutParams = contentLayout.layoutParams as ConstraintLayout.LayoutParams
        val screenHeight = resources.displayMetrics.heightPixels
        // Leaves a 10dp margin: if dpToPx(10f) yields 20 on a screen 1080 pixels tall, the content
        // gets 1060 pixels.
        layoutParams.height = screenHeight - resources.dpToPx(10f)
        // Assigning the params back makes the view request a new layout with the new height.
        contentLayout.layoutParams = layoutParams

        // DEFAULT_VALUE is 0, so the list returns to its first item after the resize.
        recyclerView.scrollToPosition(DEFAULT_VALUE)
    }

    /**
     * Shows the permission guide over rootView; the action button calls onCompleted and fades the
     * guide out.
     */
    fun setup(rootView: View, onCompleted: () -> Unit) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each call builds a fresh adapter; the view holders keep no references and look up their
        // child views on every bind.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_permission_popup, parent, false)) {}

            override fun getItemCount() = permissionItems.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = permissionItems[position]
                holder.itemView.findViewById<ImageView>(R.id.iconView).setImageResource(item.index)
                holder.itemView.findViewById<TextView>(R.id.titleTextView).text = item.label
                holder.itemView.findViewById<TextView>(R.id.contentTextView).text = item.hint
                holder.itemView.findViewById<TextView>(R.id.require).setText(
                    if (item.enabled) R.string.permission_required else R.string.permission_optional)
            }
        }
        actionButton.setOnClickListener {
            // onCompleted runs at once, before the 200 ms fade; only the end action hides the
            // whole popup with GONE.
            onCompleted()
            contentLayout.animate().alpha(0f).scaleX(1.1f).scaleY(1.1f).setDuration(200)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction { visibility = View.GONE }
                .start()
        }
        visibility = View.VISIBLE
        // Asks the root to lay out again so the now visible popup is measured and placed.
        rootView.requestLayout()
    }
}
