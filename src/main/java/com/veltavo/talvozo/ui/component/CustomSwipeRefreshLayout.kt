package com.veltavo.talvozo.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class CustomSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private var downX = 0f
    private var downY = 0f
    private var isDragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Once a mostly horizontal move passes the touch slop, the rest of the gesture is never
     * intercepted, so the parent's pull-to-refresh cannot start.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 터치 시작 좌표 저장
                downX = ev.x
                downY = ev.y
                // 드래그를 중단하고 터치 다운만 처리
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)

                // dx 값이 dy 값보다 크고, 일정 이상 움직였다면, pull-to-refresh 동작 방지
                if (dx > touchSlop && dx > dy) {
                    // The flag stays set until UP or CANCEL, so a gesture that later turns
                    // vertical still is not intercepted.
                    isDragging = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 드래그 끝났으면 pull-to-refresh 다시 활성화
                isDragging = false
            }
        }

        // 가로 드래그가 발생한 경우 터치 이벤트를 가로채지 않음
        if (isDragging) {
            return false
        }

        return super.onInterceptTouchEvent(ev)
    }
}
