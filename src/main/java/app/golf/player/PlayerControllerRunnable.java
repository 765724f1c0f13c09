/*
 * Runs a deferred PlayerController job by label: 0 applies the repeat range, 1 hides the repeat
 * label, and any other label hides noticeView. One Runnable class thus serves all three delayed
 * jobs.
 */
package app.golf.player;

import android.view.View;

import com.veltavo.talvozo.databinding.LayoutPlayerControllerBinding;
import com.veltavo.talvozo.ui.main.player.PlayerController;

public final class PlayerControllerRunnable implements Runnable {

    public final int action;

    public PlayerControllerRunnable(PlayerController controller, int label) {
        this.action = label;
        this.controller = controller;
    }

    public final PlayerController controller;

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> PlayerController.applyRepeatRange(controller);
            case 1 -> PlayerController.hideRepeatLabel(controller);
            default -> {
                final LayoutPlayerControllerBinding binding = controller.binding;
                // Does nothing when the binding or noticeView is null.
                if (binding != null && binding.noticeView != null) {
                    binding.noticeView.setVisibility(View.GONE);
                }
            }
        }
    }
}
