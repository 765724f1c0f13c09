/*
 * Performs one piece of deferred setup on the first layout change of a view, then detaches itself.
 * For kind 0 it fits a PermissionPopup to the screen height when the configuration is landscape.
 * For kind 1 it copies the status and navigation bar heights from a MainActivity's root insets
 * into the shared view model, then adds the splash fragment with the navigation bar height. Any
 * other kind throws.
 */
package popup;

import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltavo.talvozo.R;
import com.veltavo.talvozo.ui.component.popup.PermissionPopup;
import com.veltavo.talvozo.ui.main.MainActivity;
import com.veltavo.talvozo.ui.main.splash.SplashFragment;
import com.veltavo.talvozo.util.LOG;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.splash.SplashFragmentFactory;

import ui.splash.SplashListener;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object obj;
    public LayoutChangeListener(Object obj, int kind) {
        this.kind=kind;
        this.obj = obj;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind){
            case 0 :
                // Removed before acting so the work runs on the first layout change only.
                view.removeOnLayoutChangeListener(this);
                PermissionPopup popup = (PermissionPopup) obj;
                if (popup.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    popup.fitToScreenHeight();
                }
                break;
            case 1:
                final MainActivity activity=(MainActivity) obj;
                view.removeOnLayoutChangeListener(this);
                try {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    // Waiting for a layout pass lets the decor view be attached;
                    // getRootWindowInsets returns null on a detached view.
                    WindowInsetsCompat windowInsetsCompat = ViewCompat.getRootWindowInsets(decorView);
                    // Inset type 1 is the status bar, type 2 the navigation bar
                    Insets statusBarInsets;
                    activity.getSharedViewModel().setStatusBarHeight(windowInsetsCompat != null && (statusBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars())) != null ? statusBarInsets.top : 0);
                    Insets navigationBarInsets;
                    activity.getSharedViewModel().setNavigationBarHeight(windowInsetsCompat != null && (navigationBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())) != null ? navigationBarInsets.bottom : 0);
                } catch (Exception e) {
                    // Failures are only logged; the splash is still added below with whatever
                    // navigation bar height the view model already holds.
                    LOG.logger.error(e);
                }

                SplashFragment splashFragment = SplashFragmentFactory.newInstance(activity.getSharedViewModel().getNavigationBarHeight());
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.activity_container, splashFragment, "splash");
                // commitAllowingStateLoss does not throw if the activity state is already saved,
                // at the price of the transaction possibly being lost.
                fragmentTransaction.commitAllowingStateLoss();

                // The commit only schedules the transaction, so the listener is in place before
                // the fragment manager runs it.
                splashFragment.setListener(new SplashListener(activity));


                break;
            default:
                // throw null raises a NullPointerException for any kind other than 0 or 1.
                throw null;
        }
    }
}
