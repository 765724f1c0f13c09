package ui.task

/**
 * The tap state PlayerTouchListener2 keeps between two taps: handleTap runs [onDoubleTap] when the previous tap came
 * within 300 ms (recentTap).
 */
class TapTracker(private val onDoubleTap: () -> Unit) {
    @JvmField var lastTapTime = 0L
    @JvmField var recentTap = false

    fun handleTap() {
        if (recentTap) onDoubleTap()
    }
}
