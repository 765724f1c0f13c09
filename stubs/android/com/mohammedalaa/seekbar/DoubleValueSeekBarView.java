package com.mohammedalaa.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the unserved range seek bar library view (stubs/): a plain view holding a range with two thumbs
 * (current min and max, snapped to their steps, the max kept at or above the min) and a change listener.
 */
public class DoubleValueSeekBarView extends View {
    private int minValue = 0;
    private int maxValue = 100;
    private int minStep = 1;
    private int maxStep = 1;
    private int currentMinValue = 0;
    private int currentMaxValue = 100;
    private OnRangeSeekBarViewChangeListener listener;

    public DoubleValueSeekBarView(Context context) {
        super(context);
    }

    public DoubleValueSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMinValue() { return minValue; }
    public void setMinValue(int value) { minValue = value; }
    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int value) { maxValue = value; }
    public int getMinStep() { return minStep; }
    public void setMinStep(int step) { minStep = Math.max(1, step); }
    public int getMaxStep() { return maxStep; }
    public void setMaxStep(int step) { maxStep = Math.max(1, step); }
    public int getCurrentMinValue() { return currentMinValue; }
    public int getCurrentMaxValue() { return currentMaxValue; }

    public void setCurrentMinValue(int value) {
        currentMinValue = snap(value, minStep, minValue, maxValue);
        notifyChanged();
    }

    public void setCurrentMaxValue(int value) {
        currentMaxValue = snap(value, maxStep, currentMinValue, maxValue);
        notifyChanged();
    }

    public void setOnRangeSeekBarViewChangeListener(OnRangeSeekBarViewChangeListener listener) {
        this.listener = listener;
    }

    private int snap(int value, int step, int low, int high) {
        int snapped = minValue + Math.round((value - minValue) / (float) step) * step;
        return Math.max(low, Math.min(high, snapped));
    }

    private void notifyChanged() {
        invalidate();
        if (listener != null) {
            listener.onValueChanged(this, currentMinValue, currentMaxValue, false);
        }
    }

    /** Told of each change of the range's thumbs. */
    public interface OnRangeSeekBarViewChangeListener {
        void onValueChanged(DoubleValueSeekBarView seekBar, int min, int max, boolean fromUser);
    }
}
