package unnamed;

import com.veltavo.talvozo.MainActivity;

/** After the start, the check of the app's version against the store's. */
public class DelayedPopup implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DelayedPopup(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.checkPlayStoreVersion(activity);
    }
}
