package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseActivity;

import auth.ActivityResult;
import uistate.PermissionResult;

import kotlin.jvm.functions.Function1;

/** 將 BaseActivity 的方法橋接為 {@link Function1}。 */
public final class ActivityResultCallback implements Function1 {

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
