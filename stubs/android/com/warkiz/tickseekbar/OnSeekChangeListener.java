package com.warkiz.tickseekbar;

/** Stand-in for the unserved TickSeekBar library (stubs/): told of a TickSeekBar's progress and touches. */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(TickSeekBar seekBar);

    void onStopTrackingTouch(TickSeekBar seekBar);
}
