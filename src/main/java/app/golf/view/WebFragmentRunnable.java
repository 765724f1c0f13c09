/*
 * Runnable that forwards its stored fragment to one of four static BaseWebFragment screen actions
 * picked by kind, letting them be posted as plain tasks.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseWebFragment;

/** 將 BaseWebFragment 的方法橋接為 {@link Runnable}。 */
public final class WebFragmentRunnable implements Runnable {

    public final BaseWebFragment fragment;
    public final int kind; // 0=openLoginSubWeb, 1=openSettingScreen, 2=runMoveHome, 3=openNotificationFragment

    public WebFragmentRunnable(BaseWebFragment baseWebFragment, int kind) {
        this.kind = kind;
        this.fragment = baseWebFragment;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0 -> BaseWebFragment.openLoginSubWeb(fragment);
            case 1 -> BaseWebFragment.openSettingScreen(fragment);
            case 2 -> BaseWebFragment.runMoveHome(fragment);
            // Kind 3 and any unknown kind open the notification fragment.
            default -> BaseWebFragment.openNotificationFragment(fragment);
        }
    }
}
