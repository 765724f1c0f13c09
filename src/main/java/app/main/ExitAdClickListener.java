/*
 * One click listener type serves three buttons of the exit-ad dialog fragment. The kind picks
 * which static fragment handler receives the click and the clicked view.
 */
package app.main;

import android.view.View;

import com.veltavo.talvozo.ui.main.ExitAdDialogFragment;

public final class ExitAdClickListener implements View.OnClickListener {

    public final int kind;
    public final ExitAdDialogFragment fragment;

    public ExitAdClickListener(ExitAdDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ExitAdDialogFragment.onCloseClicked(this.fragment, view);
                break;
            case 1:
                ExitAdDialogFragment.onAdClicked(this.fragment, view);
                break;
            // Any kind other than 0 or 1, not only 2, routes to the confirm handler.
            default:
                ExitAdDialogFragment.onConfirmClicked(this.fragment, view);
                break;
        }
    }
}
