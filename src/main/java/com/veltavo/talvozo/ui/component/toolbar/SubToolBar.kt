/*
 * A row of five icon buttons with no selection state. Each click maps the icon's list position to
 * a `ToolbarType` through `getInstance` and passes it to `tabClickListener`. The listener's
 * Boolean result is ignored. The centre icon, at position 2, starts dimmed and disabled, and
 * `setCenterIconEnabled` switches it on or off.
 */
package com.veltavo.talvozo.ui.component.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.talvozo.R
import toolbar.ToolbarType as SubToolBarType

class SubToolBar(
        context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    companion object {

        const val INITIAL_INDEX = 0
    }

    /**
     * Positions 0 to 4 are the indices passed to `getInstance` on click.
     */
    val iconViews: List<ImageView>
    var tabClickListener: ((SubToolBarType) -> Boolean)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_sub_tool_bar, this, true)
        val imageView1 = view.findViewById<ImageView>(R.id.image_view_1)
        val imageView2 = view.findViewById<ImageView>(R.id.image_view_2)
        val imageView3 = view.findViewById<ImageView>(R.id.image_view_3)
        val imageView4 = view.findViewById<ImageView>(R.id.image_view_4)
        val imageView5 = view.findViewById<ImageView>(R.id.image_view_5)
        iconViews = listOf(imageView1, imageView2, imageView3, imageView4, imageView5)
        for ((index, v) in iconViews.withIndex()) {
            v.setOnClickListener {
                val type = SubToolBarType.getInstance(index) ?: throw RuntimeException("unknown subToolBarType - $index")
                // The returned Boolean is discarded. With a null listener, a click does nothing.
                tabClickListener?.invoke(type)
            }
        }
        // The centre icon stays unusable until a caller enables it.
        setCenterIconEnabled(false)
    }

    fun setCenterIconEnabled(enabled: Boolean) {
        // A disabled icon is drawn at 0.2 alpha. Setting `isEnabled` to false also stops the view
        // from delivering its click to the listener set in init.
        iconViews[2].alpha = if (enabled) 1.0f else 0.2f
        iconViews[2].isEnabled = enabled
    }
}
