/*
 * Builds a DraggableMultiView inside a 1080 × 1920 FrameLayout, lays it out by hand at 100..400 ×
 * 200..400 (300 × 200), and sends raw touch events straight to the view. The drag asks for +2000
 * in x and −1000 in y, past the parent on two sides. So the expected translations are the clamped
 * limits, and the linked button must carry the same translation.
 */
package com.veltavo.talvozo.ui.main.player

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The multi-view inset is dragged inside its parent, and the buttons linked to it move with it. */
@RunWith(RobolectricTestRunner::class)
class DraggableMultiViewTest {

    @Test
    fun dragIsClampedToTheParentAndMovesLinkedViews() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val multiView = DraggableMultiView(context, null)
        val button = ImageView(context)
        parent.addView(multiView)
        parent.layout(0, 0, 1080, 1920)
        // Laid out by hand with no measure pass, so the view's bounds are exactly these numbers.
        multiView.layout(100, 200, 400, 400)
        multiView.addLinkedView(button)
        var ended = false
        multiView.onDragEndListener = { ended = true }

        touch(multiView, MotionEvent.ACTION_DOWN, 150f, 250f)
        // From (150, 250) to (2150, −750): a move of +2000 in x and −1000 in y.
        touch(multiView, MotionEvent.ACTION_MOVE, 2150f, -750f)
        touch(multiView, MotionEvent.ACTION_UP, 2150f, -750f)

        // right limit 1080 - 100 - 300, top limit -200
        assertEquals(680f, multiView.translationX)
        // The top edge sits at 200, so −1000 is clamped to −200.
        assertEquals(-200f, multiView.translationY)
        assertEquals(680f, button.translationX)
        assertEquals(-200f, button.translationY)
        assertTrue(ended)

        // with dragging off, a move leaves the inset where it is
        multiView.dragEnabled = false
        touch(multiView, MotionEvent.ACTION_DOWN, 700f, 50f)
        // This move would be −600 in x and +850 in y; translationX must stay at 680.
        touch(multiView, MotionEvent.ACTION_MOVE, 100f, 900f)
        assertEquals(680f, multiView.translationX)
    }

    private fun touch(view: DraggableMultiView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same; the event is recycled after dispatch.
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
