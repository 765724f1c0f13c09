package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseActivity;

import result.ActivityResult;
import result.PermissionResult;

import callback.BooleanCallback;

/** 將 BaseActivity 的方法橋接為 {@link BooleanCallback}。 */
public final class ActivityResultCallback implements BooleanCallback {

    public final BaseActivity activity;
    public final int kind; // 0=observeLoginStatus, 1=observeDarkMode

    public ActivityResultCallback(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object value) {
        // Any kind other than 0 goes to observeDarkMode; value must match the kind's expected type or
        // the cast throws.
        return switch (this.kind) {
            case 0 -> BaseActivity.observeLoginStatus(activity, (ActivityResult) value);
            default -> BaseActivity.observeDarkMode(activity, (PermissionResult) value);
        };
    }
}
