package app.main;

import com.veltavo.talvozo.ui.main.MainActivity;

import functions.BooleanCallback;

public final class MainActivityFunction implements BooleanCallback {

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
                return MainActivity.dispatchBackPress(this.activity, (androidx.activity.m_2) obj);
            default:
                return MainActivity.dispatchPlayingState(this.activity, (Boolean) obj);
        }
    }
}
