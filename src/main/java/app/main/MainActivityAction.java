/*
 * Kotlin no-argument callback bound to the main activity. Kind 0 finishes the activity and removes
 * its task. Any other kind clears both the exit-dialog-showing flag and the exit-ad-loading flag.
 */
package app.main;

import com.veltavo.talvozo.ui.main.MainActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MainActivityAction implements Function0<Unit> {

    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0:
                this.activity.finishAndRemoveTask();
                return Unit.INSTANCE;
            default:
                this.activity.isShowingExitDialog = false;
                this.activity.isLoadingExitAd = false;
                return Unit.INSTANCE;
        }
    }
}
