/*
 * A FrameLayout that the user can drag around inside its parent by changing its translation, with
 * every registered linked view given the same translation. onInterceptTouchEvent decides whether
 * to take a gesture away from the children once the finger passes the slop. onTouchEvent then
 * moves the view, clamps it to the limits from getScreenBoundsFixed, and reports drag start, drag
 * end or a click. Both handlers share the dragging flag and the raw coordinates. The translation
 * setters also push values to linked views, so moves made in code keep them in step too.
 */
package com.veltavo.talvozo.ui.main.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.veltavo.talvozo.util.LOG
import kotlin.math.abs
import app.golf.player.DragBounds
import androidx.core.math.MathUtils

class DraggableMultiView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Raw screen coordinates are used because view-local coordinates shift as the translation
     * changes under the finger. lastRaw is the previous point, used for per-move deltas; downRaw
     * is the gesture start, used for the slop test.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var dragging = false
    private var clickListener: OnClickListener? = null
    var onDragStartListener: (() -> Unit)? = null
    var onDragEndListener: (() -> Unit)? = null
    var dragEnabled = true
    /**
     * In pixels, the same unit as rawX and rawY, with no scaling for screen density.
     */
    private val touchSlop = 10.0F

    // 연결된 ImageView들을 저장
    val linkedViews = mutableListOf<View>()

    init {
        isClickable = true
        isFocusable = true
    }

    /**
     * Returns the translation range that keeps this view inside its parent. For example, with a
     * parent 1000 wide and this view at left 100 and 200 wide, translationX may run from -100 to
     * 700. With no parent, or before layout, it returns all zeros, which clamps the view to
     * translation 0.
     */
    private fun getScreenBoundsFixed(): DragBounds {
        val parentView = parent as? View ?: return DragBounds(0f, 0f, 0f, 0f)
        if (width == 0 || height == 0) return DragBounds(0f, 0f, 0f, 0f)
        val parentW = parentView.width.toFloat()
        val parentH = parentView.height.toFloat()
        val viewW = width.toFloat()
        val viewH = height.toFloat()
        val startX = left.toFloat()
        val startY = top.toFloat()
        return DragBounds(
            left   = -startX,
            right  = parentW - startX - viewW,
            top    = -startY,
            bottom = parentH - startY - viewH,
        )
    }

    // ImageView를 연결하는 메서드
    fun addLinkedView(imageView: ImageView) {
        // A view that is already linked is ignored, so a view is never moved twice per step.
        if (!linkedViews.contains(imageView)) {
            linkedViews.add(imageView)
            LOG.info("DraggableMultiView: Added linked view: ${imageView.javaClass.simpleName}")
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                lastRawX = ev.rawX
                lastRawY = ev.rawY
                dragging = false

                // 클릭 가능한 자식 뷰가 있으면 인터셉트하지 않음
                val x = ev.x
                val y = ev.y
                var childView: View? = null

                // The hit test uses each child's layout box in this view's coordinates, without
                // the child's own translation. The first visible child by index wins.
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child.visibility == VISIBLE &&
                        x >= child.left && x <= child.right &&
                        y >= child.top && y <= child.bottom) {
                        childView = child
                        break
                    }
                }

                // Returning false lets the clickable child take the gesture. Later MOVE events
                // still pass through here, so a move past the slop can still take the gesture
                // back.
                if (childView?.isClickable == true) {
                    LOG.info("DraggableMultiView: Clicked on child, not intercepting")
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Returning true sends ACTION_CANCEL to the child, and later events go to
                // onTouchEvent. lastRaw still holds the down point there, so the first move
                // catches up the full distance.
                if (abs(ev.rawX - downRawX) > touchSlop || abs(ev.rawY - downRawY) > touchSlop) {
                    dragging = true
                    onDragStartListener?.invoke()
                    LOG.info("DraggableMultiView: Drag started")
                    return true
                }
            }
        }
        // This is true only after a drag has started, so a plain tap leaves events with the
        // children.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragEnabled) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            // DOWN reaches this point only when no child consumed it. Returning true claims the
            // gesture, so MOVE and UP arrive here.
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: down at rawX 200, a move to 205 stays below the slop of 10; a move to
                // 215 starts the drag and shifts translationX by 15, subject to the clamp.
                if (dragging || (abs(event.rawX - downRawX) > touchSlop ||
                                abs(event.rawY - downRawY) > touchSlop)) {
                    if (!dragging) {
                        dragging = true
                        onDragStartListener?.invoke()
                    }

                    val deltaX = event.rawX - lastRawX
                    val deltaY = event.rawY - lastRawY

                    val newX = translationX + deltaX
                    val newY = translationY + deltaY

                    // The bounds are computed again on each move, so they follow the current
                    // parent size and layout position.
                    val bounds = getScreenBoundsFixed()
                    val clampedX = MathUtils.clamp(newX, bounds.left, bounds.right)
                    val clampedY = MathUtils.clamp(newY, bounds.top, bounds.bottom)

                    // MultiView 이동
                    translationX = clampedX
                    translationY = clampedY

                    // 연결된 뷰들도 동일하게 이동
                    linkedViews.forEach { view ->
                        view.translationX = clampedX
                        view.translationY = clampedY
                    }

                    // lastRaw is updated only while dragging, so small moves before the slop add
                    // up against the down point.
                    lastRawX = event.rawX
                    lastRawY = event.rawY

                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Ending a drag consumes UP or CANCEL without firing a click.
                if (dragging) {
                    dragging = false
                    onDragEndListener?.invoke()
                    LOG.info("DraggableMultiView: Drag ended at (${translationX}, ${translationY})")
                    return true
                }

                // A click needs UP strictly within the slop of the down point on both axes.
                if (abs(event.rawX - downRawX) < touchSlop && abs(event.rawY - downRawY) < touchSlop) {
                    LOG.info("DraggableMultiView: Click detected")
                    clickListener?.onClick(this)
                }
                return true
            }
        }
        // Actions not handled above, such as extra-pointer events, go to the base FrameLayout.
        return super.onTouchEvent(event)
    }

    /**
     * Stores the listener and also registers it with the base view for use when drag is disabled.
     * With drag enabled, the click is fired from ACTION_UP in onTouchEvent, so a drag never counts
     * as a click.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
        super.setOnClickListener(listener)
    }

    // translationX/Y 세터를 오버라이드하여 연결된 뷰들도 함께 이동
    override fun setTranslationX(translationX: Float) {
        // The drag code calls this setter too. Linked views get the same absolute translation, not
        // an offset from their own value.
        super.setTranslationX(translationX)
        linkedViews.forEach { it.translationX = translationX }
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        linkedViews.forEach { it.translationY = translationY }
    }
}
