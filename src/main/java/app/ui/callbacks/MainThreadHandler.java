package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import animation.FractionEvaluator;

public abstract class MainThreadHandler {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        LinearInterpolator interpolator = FractionEvaluator.linearInterpolator;
        new Handler(Looper.getMainLooper(), new MessageCallback(0));
    }
}
