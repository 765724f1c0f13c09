package com.warkiz.tickseekbar;

/** Stand-in for the unserved TickSeekBar library (stubs/): the progress change a TickSeekBar reports. */
public class SeekParams {
    public TickSeekBar seekBar;
    public int progress;
    public boolean fromUser;
}
