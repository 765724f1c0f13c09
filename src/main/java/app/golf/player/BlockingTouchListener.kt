package app.golf.player

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Takes every touch that reaches the view itself, so it goes no further down; the view's children get theirs first. */
class BlockingTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
