package com.warkiz.tickseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the unserved TickSeekBar library view (stubs/): a plain SeekBar with the members the player calls,
 * a float progress setter and a switch for the tick labels.
 */
public class TickSeekBar extends SeekBar {
    private boolean tickTextsShown = true;

    public TickSeekBar(Context context) {
        super(context);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the progress from a float value, rounded to the nearest step. */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    /** Shows or hides the tick labels under the track. */
    public void showTickTexts(boolean show) {
        tickTextsShown = show;
        invalidate();
    }

    public boolean isTickTextsShown() {
        return tickTextsShown;
    }

    /** Reports progress changes and touches to the listener, as SeekParams for the progress. */
    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams();
                params.seekBar = TickSeekBar.this;
                params.progress = progress;
                params.fromUser = fromUser;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(TickSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(TickSeekBar.this);
            }
        });
    }
}
