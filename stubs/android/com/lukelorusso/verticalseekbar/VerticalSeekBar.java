package com.lukelorusso.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the unserved VerticalSeekBar library view (stubs/): the player's brightness and volume bars only
 * show, hide and animate it, so a plain view is enough.
 */
public class VerticalSeekBar extends FrameLayout {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
