/*
 * The static initializer creates a main-looper Handler driven by MessageCallback in mode 0, keeps
 * no reference to it, and reads the linear interpolator.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import com.google.android.material.animation.AnimationUtils;

public abstract class MainThreadHandler {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        LinearInterpolator interpolator = (LinearInterpolator) AnimationUtils.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new MessageCallback(0));
    }
}
