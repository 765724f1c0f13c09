package popup;

import com.veltavo.talvozo.ui.component.popup.PopupFragment;
import com.veltavo.talvozo.ui.main.ExitAdDialogFragment;
import com.veltavo.talvozo.ui.main.player.PlayerController;
import com.veltavo.talvozo.util.LOG;
import com.warkiz.tickseekbar.TickSeekBar;

/**
 * kind selects the deferred action and flag is passed to it. The meaning of flag depends on kind,
 * and only case 2 treats it as landscape.
 */
public final class DeferredAction implements Runnable{

    public final Object target;
    public final int kind;
    public final boolean flag;
    public DeferredAction(Object target,boolean isLandscape,int kind){
        this.kind=kind;
        this.flag=isLandscape;
        this.target=target;
    }

    /**
     * Same fields as the other constructor; only the argument order differs.
     */
    public DeferredAction(boolean flag, Object target, int kind){
        this.kind=kind;
        this.flag=flag;
        this.target=target;
    }

    @Override
    public void run() {
        switch (kind){
            case 0:
                PopupFragment.finishHide(flag, (PopupFragment) target);
                break;
            case 1:
                ExitAdDialogFragment.confirmAndDismiss(flag,(ExitAdDialogFragment)target);

                break;


            case 2:
                // Skipped entirely when the binding or its seek bar is null, for example after the
                // view is gone.
                PlayerController controller=(PlayerController) target;
                // Configure tick text visibility based on landscape mode
                if (controller.binding != null && controller.binding.liveTickSeekBar != null) {
                    TickSeekBar tickSeekBar = controller.binding.liveTickSeekBar;

                    // Configure visibility based on orientation
                    if (flag) {
                        // In landscape mode - show tick texts
                        tickSeekBar.showTickTexts(true);

                        LOG.logger.info("PlayerController: TimeMachine - Landscape mode, showing texts");
                    } else {
                        // In portrait mode - hide tick texts
                        tickSeekBar.showTickTexts(false);
                        LOG.logger.info("PlayerController: TimeMachine - Portrait mode, hiding texts");
                    }

                    // Force layout update on tick seekbar to recalculate tick text positions
                    tickSeekBar.requestLayout();
                    tickSeekBar.invalidate();
                }
                break;
            default:
                // Kinds 3 and above (library roles) stand in DeferredActionLibraryRoles.java, out of the build.
                break;
        }

    }
}
