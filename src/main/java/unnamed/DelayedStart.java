package unnamed;

import android.view.View;

import com.veltavo.talvozo.MainActivity;

/** Ends the web shell's splash: the loading image goes and back presses count. */
public class DelayedStart implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DelayedStart(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.isFirst = false;
        activity.mLoadingImg.setVisibility(View.GONE);
    }
}
