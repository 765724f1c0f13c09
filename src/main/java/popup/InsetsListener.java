/*
 * Hands every window-insets dispatch to PopupFragment.passWindowInsets and returns its result, so
 * that method decides what the view gets back.
 */
package popup;

import android.view.View;
import android.view.WindowInsets;

import com.veltavo.talvozo.ui.component.popup.PopupFragment;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return PopupFragment.passWindowInsets(view,windowInsets);
    }

}
