package app.golf.view;

import android.view.View;

import com.veltavo.talvozo.ui.main.player.PlayerFragment;
import com.veltavo.talvozo.util.LOG;

/**
 * 依 kind 將點擊事件分派到對應的 Fragment 方法。
 */
public final class ClickAction implements View.OnClickListener {

    public final int kind; // 0=ignoreProgressClick, 1=onOverlayClicked, 2=onPlayerViewClick, 3=onPlayerControlClick, 4=multiview-log, 5=onSplashViewClick, default=noOpClick

    public ClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Kind is fixed at construction and picks the handler for every click on this listener.
        switch (this.kind) {
            case 2 -> PlayerFragment.onPlayerViewClick(view);
            case 3 -> PlayerFragment.onPlayerControlClick(view);
            // Only logs; the clicked view is not passed on.
            case 4 -> LOG.INSTANCE.info("PlayerFragment: Multi-view clicked (not dragged)");
            // Kinds 0, 1, 5 and the rest only consume the click: the progress overlay, the
            // notification overlay, the splash view and the setting rows set such empty listeners.
            default -> { }
        }
    }
}
