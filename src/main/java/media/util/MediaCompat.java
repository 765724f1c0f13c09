package media.util;

import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

/** API level compatibility helpers for media and network APIs. */
public abstract class MediaCompat {

    /**
     * Gets the desired bitrate in bits/second, as indicated by the format.
     *
     * @return the desired bitrate in bits/second or -1 if not set.
     */
    public static int getBitrate(MediaFormat format) {
        // The key's absence and a stored -1 both give -1, so callers cannot tell them apart.
        return format.getInteger(MediaFormat.KEY_BIT_RATE, -1);
    }

    /**
     * Wrapper for {@link MediaFormat#getInteger(String, int)} with a default value of 0.
     *
     * @param format the mediaFormat to query.
     * @param key the key to query.
     * @return the value corresponding to the key or 0 if no value was present.
     */
    public static int getIntegerOrDefault(MediaFormat format, String key) {
        // A stored 0 and an absent key both return 0.
        return format.getInteger(key, /* defaultValue= */ 0);
    }

    /**
     * Create and return the default video performance point (720p @ 60 fps).
     *
     * @return a new {@link android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint}
     *     representing 720p @ 60 fps.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
        // 1280 x 720 at 60 fps is 55,296,000 pixels per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(
                /* width= */ 1280, /* height= */ 720, /* frameRate= */ 60);
    }

    /**
     * Creates and returns a {@link android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint}
     * with the given dimensions.
     *
     * @param width Frame width (px).
     * @param height Frame height (px).
     * @param frameRate Frame rate (frames/sec).
     * @return a new {@link android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint} for the
     *     given parameters.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(
            int width, int height, int frameRate) {
        // Arguments go to the framework unchanged; no range checks happen here.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    /** Does nothing. */
    public static void noOp() {}

    /**
     * Sets the {@link android.media.AudioAttributes.Builder} allowed capture policy by the given
     * {@code allowedCapturePolicy}.
     *
     * <p>See
     * https://developer.android.com/reference/android/media/AudioAttributes.Builder#setAllowedCapturePolicy(int)
     */
    public static void setAllowedCapturePolicy(
            AudioAttributes.Builder builder, int allowedCapturePolicy) {
        // The policy value is passed through as is; it should be one of the AudioAttributes
        // capture policy constants.
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
    }

    /**
     * Sets the {@link AudioTrack.Builder} offloaded playback attribute by the given {@code
     * offloadedPlayback}.
     *
     * <p>See <a
     * href="https://developer.android.com/reference/android/media/AudioTrack.Builder#setOffloadedPlayback">
     * https://developer.android.com/reference/android/media/AudioTrack.Builder#setOffloadedPlayback</a>
     */
    public static void setOffloadedPlayback(
            AudioTrack.Builder builder, boolean offloadedPlayback) {
        // Only the builder flag is set here; whether offload is used is decided when the track is
        // built.
        builder.setOffloadedPlayback(offloadedPlayback);
    }

    /** Removes the "codecs-string" key from the media format. */
    public static void removeCodecsString(MediaFormat mediaFormat) {
        // Removing the key when it is absent leaves the format unchanged.
        mediaFormat.removeKey(MediaFormat.KEY_CODECS_STRING);
    }

    /** Configures the {@link SSLSocket} to enable session tickets. */
    public static void enableSessionTickets(SSLSocket socket) {
        // The platform call throws IllegalArgumentException for a socket that is not a
        // platform-provided one.
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
