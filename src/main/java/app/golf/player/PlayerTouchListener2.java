/*
 * Routes touches by label. Labels 0 and 1 treat target as a GolfPlayerView, pass the event to its
 * volume or brightness handler and consume it. Any other label treats target as a TapTracker. On
 * each ACTION_UP it calls handleTap, with recentTap showing whether the previous tap came within
 * 300 ms, then records this tap. It returns false so the view still gets the event.
 */
package app.golf.player;

import android.view.MotionEvent;
import android.view.View;

import ui.task.TapTracker;

public final class PlayerTouchListener2 implements View.OnTouchListener {

    public PlayerTouchListener2(Object target, int label) {
        this.target = target;
        this.action = label;
    }

    public final int action;
    /**
     * Its type must match action: a GolfPlayerView for 0 and 1, a TapTracker otherwise, or onTouch
     * throws ClassCastException.
     */
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return switch (action) {
            case 0 -> {
                GolfPlayerView.onVolumeTouch((GolfPlayerView) target, motionEvent);
                yield true;
            }
            case 1 -> {
                GolfPlayerView.onBrightnessTouch((GolfPlayerView) target, motionEvent);
                yield true;
            }
            default -> {
                TapTracker tracker = (TapTracker) target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long elapsed = System.currentTimeMillis() - tracker.lastTapTime;
                    // 이전 탭과 300ms 이상 떨어져 있으면 연속 탭 상태를 해제
                    if (elapsed < 0L || elapsed > 300L) {
                        tracker.recentTap = false;
                    }
                    tracker.handleTap();
                    // Set after handleTap, so the flag describes this tap for the next one, not
                    // for the current call.
                    tracker.recentTap = true;
                    tracker.lastTapTime = System.currentTimeMillis();
                }
                yield false;
            }
        };
    }
}
