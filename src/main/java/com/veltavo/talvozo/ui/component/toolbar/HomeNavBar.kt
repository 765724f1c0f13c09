/*
 * A tab bar that inflates five text tabs and keeps at most one of them marked selected, with
 * `selectedType` recording which one. A tab click turns its list position into a `HomeNavType` and
 * calls `selectType` with `temporaryAllowed` set to true. That path asks `tabClickListener` first
 * and moves the highlight only when the listener returns true. Callers can pass false to force a
 * selection without asking the listener. `tabViews` is looked up by `HomeNavType.index`, so a
 * view's list position must equal its type's index.
 */
package com.veltavo.talvozo.ui.component.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.talvozo.R
import navigation.HomeTab as HomeNavType

class HomeNavBar(
        context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    companion object {

        const val INITIAL_INDEX = 0
    }

    private val tabViews: List<TextView>
    /**
     * Starts as TV, but init never sets `isSelected` on that tab.
     */
    var selectedType = HomeNavType.TV
    /**
     * Returns true to accept a switch. While this is null, clicks never change the selection
     * because the result falls back to false.
     */
    var tabClickListener: ((HomeNavType) -> Boolean)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_nav_bar, this, true)
        val textView1 = view.findViewById<TextView>(R.id.text_view_1)
        val textView2 = view.findViewById<TextView>(R.id.text_view_2)
        val textView3 = view.findViewById<TextView>(R.id.text_view_3)
        val textView4 = view.findViewById<TextView>(R.id.text_view_4)
        val textView5 = view.findViewById<TextView>(R.id.text_view_5)
        // index 0 is a placeholder so that list positions match the nav type indices
        tabViews = listOf(TextView(context), textView1, textView2, textView3, textView4, textView5)
        for ((index, v) in tabViews.withIndex()) {
            v.setOnClickListener {
                // A list position with no matching type throws when clicked instead of being
                // ignored.
                val type = HomeNavType.getInstance(index) ?: throw RuntimeException("unknown homeNavType - $index")
                selectType(type, true)
            }
        }
    }

    /**
     * Clears the old highlight before setting the new one, so reselecting the current type leaves
     * it selected. For example, with index 1 selected, choosing index 3 sets `tabViews[1]` to
     * false and `tabViews[3]` to true.
     */
    fun selectType(type: HomeNavType, temporaryAllowed: Boolean) {
        if (temporaryAllowed) {
            // A missing listener or a false result leaves both the highlight and `selectedType`
            // unchanged.
            val acknowledged = tabClickListener?.invoke(type) ?: false
            if (acknowledged) {
                tabViews[selectedType.index].isSelected = false
                tabViews[type.index].isSelected = true
                selectedType = type
            }
        } else {
            tabViews[selectedType.index].isSelected = false
            tabViews[type.index].isSelected = true
            selectedType = type
        }
    }
}
