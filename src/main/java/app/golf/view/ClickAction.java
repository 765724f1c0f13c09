package app.golf.view;

import android.view.View;

import com.veltavo.talvozo.ui.base.BaseWebFragment;
import com.veltavo.talvozo.ui.main.notification.NotificationFragment;
import com.veltavo.talvozo.ui.main.player.PlayerFragment;
import com.veltavo.talvozo.ui.main.splash.SplashFragment;
import com.veltavo.talvozo.ui.setting.SettingFragment;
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
    public void onClick(View p0) {
        // Kind is fixed at construction and picks the handler for every click on this listener.
        switch (this.kind) {
            case 0 -> BaseWebFragment.ignoreProgressClick(p0);
            case 1 -> NotificationFragment.onOverlayClicked(p0);
            case 2 -> PlayerFragment.onPlayerViewClick(p0);
            case 3 -> PlayerFragment.onPlayerControlClick(p0);
            // Only logs; the clicked view is not passed on.
            case 4 -> LOG.INSTANCE.info("PlayerFragment: Multi-view clicked (not dragged)");
            case 5 -> SplashFragment.onSplashViewClick(p0);
            // Every kind outside 0 to 5 ends here.
            default -> SettingFragment.noOpClick(p0);
        }
    }
}
