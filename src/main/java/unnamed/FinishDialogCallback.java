package unnamed;

import com.veltavo.talvozo.MainActivity;

/** The exit screen's owner, kept by MainActivity beside its buttons. */
public class FinishDialogCallback {
    public final MainActivity activity;

    public FinishDialogCallback(MainActivity activity) {
        this.activity = activity;
    }
}
