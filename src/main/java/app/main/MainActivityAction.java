package app.main;

import com.veltavo.talvozo.ui.main.MainActivity;

import types.Unit;

import functions.Callback;

public final class MainActivityAction implements Callback {

    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.activity.finishAndRemoveTask();
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity = this.activity;
                mainActivity.isShowingExitDialog = false;
                mainActivity.isLoadingExitAd = false;
                return Unit.INSTANCE;
        }
    }
}
