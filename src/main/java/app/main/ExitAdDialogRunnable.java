/*
 * A posted task for the exit-ad dialog fragment. Kind 0 caps the fragment's view height to the
 * screen, and any other value notifies the dismiss listener.
 */
package app.main;

import com.veltavo.talvozo.ui.main.ExitAdDialogFragment;

public final class ExitAdDialogRunnable implements Runnable {

    public final int kind;
    public final ExitAdDialogFragment fragment;

    public ExitAdDialogRunnable(ExitAdDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ExitAdDialogFragment.capViewHeightToScreen(this.fragment);
                break;
            // Every nonzero kind lands here.
            default:
                ExitAdDialogFragment.notifyDismissListener(this.fragment);
                break;
        }
    }
}
