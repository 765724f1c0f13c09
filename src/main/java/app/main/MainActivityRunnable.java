/*
 * Runnable bound to the main activity that calls one of five static dispatchers chosen by kind: 0
 * the picture-in-picture exit check, 1 the stop check, 2 the PiP pause update, 3 video ended, and
 * any other value the PiP play update.
 */
package app.main;

import com.veltavo.talvozo.ui.main.MainActivity;

public final class MainActivityRunnable implements Runnable {

    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity.dispatchPipExitCheck(this.activity);
                break;
            case 1:
                MainActivity.dispatchStopCheck(this.activity);
                break;
            case 2:
                MainActivity.dispatchPipPauseUpdate(this.activity);
                break;
            case 3:
                MainActivity.dispatchVideoEnded(this.activity);
                break;
            // Kinds above 3 and negative kinds also end up here.
            default:
                MainActivity.dispatchPipPlayUpdate(this.activity);
                break;
        }
    }
}
