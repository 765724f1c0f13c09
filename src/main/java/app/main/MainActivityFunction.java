package app.main;

import com.veltavo.talvozo.ui.main.MainActivity;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

public final class MainActivityFunction implements Function1<Object, Object> {

    public final int kind;
    public final MainActivity activity;

    public MainActivityFunction(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return MainActivity.dispatchBackPress(this.activity, (OnBackPressedCallback) obj);
            default:
                return MainActivity.dispatchPlayingState(this.activity, (Boolean) obj);
        }
    }
}
