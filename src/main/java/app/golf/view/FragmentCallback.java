package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseFragment;

import result.ActivityResult;
import result.PermissionResult;

import callback.BooleanCallback;

/** 將 BaseFragment 的方法橋接為 {@link BooleanCallback}。 */
public final class FragmentCallback implements BooleanCallback {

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
