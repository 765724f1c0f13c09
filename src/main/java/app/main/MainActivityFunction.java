/*
 * One-argument Kotlin callback bound to the main activity that forwards its argument to a static
 * dispatcher chosen by kind. Kind 0 casts it to a back-press callback, and any other kind casts it
 * to a Boolean playing state.
 */
package app.main;

import com.veltavo.talvozo.ui.main.MainActivity;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

public final class MainActivityFunction implements Function1<Object, Object> {

    public final int kind;
    public final MainActivity activity;

    public MainActivityFunction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the argument is of another type.
                return MainActivity.dispatchBackPress(this.activity, (OnBackPressedCallback) argument);
            default:
                return MainActivity.dispatchPlayingState(this.activity, (Boolean) argument);
        }
    }
}
