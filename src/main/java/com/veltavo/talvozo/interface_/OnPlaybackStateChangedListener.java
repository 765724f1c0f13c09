/*
 * Callbacks for a play-or-pause decision and for the end of a video.
 */
package com.veltavo.talvozo.interface_;

public interface OnPlaybackStateChangedListener {
    void onPlaybackStateChanged(boolean shouldPlay);

    void onVideoEnded();
}
