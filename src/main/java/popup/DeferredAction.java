package popup;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.airbnb.lottie.LottieCompositionFactory;
import com.veltavo.talvozo.ui.component.popup.PopupFragment;
import com.veltavo.talvozo.ui.main.ExitAdDialogFragment;
import com.veltavo.talvozo.ui.main.player.PlayerController;
import com.veltavo.talvozo.util.LOG;
import com.warkiz.tickseekbar.TickSeekBar;

import java.io.InputStream;

/**
 * k selects the deferred action and b is passed to it. The meaning of b depends on k, and only
 * case 2 treats it as landscape.
 */
public final class DeferredAction implements Runnable{

    public final Object obj;
    public final int k;
    public final boolean b;
    public DeferredAction(Object o,boolean isLandscape,int kind){
        this.k=kind;
        this.b=isLandscape;
        this.obj=o;
    }

    /**
     * Same fields as the other constructor; only the argument order differs.
     */
    public DeferredAction(boolean b, Object o, int kind){
        this.k=kind;
        this.b=b;
        this.obj=o;
    }

    @Override
    public void run() {
        switch (k){
            case 0:
                PopupFragment.finishHide(b, (PopupFragment) obj);
                break;
            case 1:
                ExitAdDialogFragment.confirmAndDismiss(b,(ExitAdDialogFragment)obj);

                break;


            case 2:
                // Skipped entirely when the binding or its seek bar is null, for example after the
                // view is gone.
                PlayerController pc=(PlayerController) obj;
                // Configure tick text visibility based on landscape mode
                if (pc.binding != null && pc.binding.liveTickSeekBar != null) {
                    TickSeekBar tickSeekBar = pc.binding.liveTickSeekBar;

                    // Configure visibility based on orientation
                    if (b) {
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
            case 3:

                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) obj, b);
                break;
            default:
                // Any k other than 0 to 3 ends here, with obj expected to be an InputStream.
                LottieCompositionFactory.k(b, (InputStream) obj);

        }

    }
}
