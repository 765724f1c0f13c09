/*
 * Draws a title bar from R.layout.title with a left button, a text, a right button and a divider.
 * The style setter switches between two looks. SETTING shows the right button, a centered 18sp
 * title and the divider; any other style shows a start-aligned 20sp title without them. title and
 * the two listener properties push their values straight into the views.
 */
package com.veltavo.talvozo.ui.component.title

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.talvozo.R
import titlebar.TitleStyle

class Title @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    private val leftButton: ImageButton
    private val titleText: TextView
    private val rightButton: ImageButton
    private val divider: View

    /**
     * The initializer sets the field without running the setter, so the views keep their layout
     * XML state until style is first assigned after construction.
     */
    var style: TitleStyle = TitleStyle.DEFAULT
        set(value) {
            field = value
            if (value == TitleStyle.SETTING) {
                rightButton.visibility = View.VISIBLE
                titleText.gravity = Gravity.CENTER

                // 텍스트 크기 변경 (18sp)
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                divider.visibility = View.VISIBLE
            } else {
                rightButton.visibility = View.GONE
                titleText.gravity = Gravity.START or Gravity.CENTER_VERTICAL

                // 텍스트 크기 변경 (20sp)
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                divider.visibility = View.GONE
            }
        }

    var title: String = ""
        set(value) {
            field = value
            titleText.text = value
        }

    var leftButtonClickListener: (() -> Unit)? = null
        set(value) {
            // Each assignment replaces the button's click listener; assigning null leaves a
            // listener that does nothing, so the button stays clickable.
            field = value
            leftButton.setOnClickListener {
                value?.invoke()
            }
        }

    var rightButtonClickListener: (() -> Unit)? = null
        set(value) {
            // Follows the same rule as the left button: every assignment installs a new listener,
            // including for null.
            field = value
            rightButton.setOnClickListener {
                value?.invoke()
            }
        }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.title, this, true)

        leftButton = findViewById(R.id.leftButton)
        titleText = findViewById(R.id.titleText)
        rightButton = findViewById(R.id.rightButton)
        divider = findViewById(R.id.divider)
    }
}
