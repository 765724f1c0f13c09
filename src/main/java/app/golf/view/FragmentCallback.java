package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseFragment;

import auth.ActivityResult;
import uistate.PermissionResult;

import kotlin.jvm.functions.Function1;

/** 將 BaseFragment 的方法橋接為 {@link Function1}。 */
public final class FragmentCallback implements Function1 {

    public final BaseFragment fragment;
    public final int kind; // 0=handleLoginStatus, 1=handleDarkMode

    public FragmentCallback(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        // Any kind other than 0 goes to handleDarkMode; value must match the kind's expected type or
        // the cast throws.
        return switch (this.kind) {
            case 0 -> BaseFragment.handleLoginStatus(fragment, (ActivityResult) value);
            default -> BaseFragment.handleDarkMode(fragment, (PermissionResult) value);
        };
    }
}
