/*
 * Function0 adapter that forwards the stored fragment to one of four static BaseWebFragment
 * methods, chosen by kind, and returns that method's result, so the action can be handed to code
 * expecting a no-argument Kotlin function.
 */
package app.golf.view;

import com.veltavo.talvozo.ui.base.BaseWebFragment;

import kotlin.jvm.functions.Function0;

/** 將 BaseWebFragment 的方法橋接為 {@link Function0}。 */
public final class FragmentSupplier implements Function0 {

    public final BaseWebFragment fragment;
    public final int kind; // 0=openAppNotificationSettings, 1=requestExactAlarmPermissionAction, 2=postLogoutStatus, 3=scheduleNotificationOpen

    public FragmentSupplier(BaseWebFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return switch (this.kind) {
            case 0 -> BaseWebFragment.openAppNotificationSettings(fragment);
            case 1 -> BaseWebFragment.requestExactAlarmPermissionAction(fragment);
            case 2 -> BaseWebFragment.postLogoutStatus(fragment);
            // Kind 3 and any value outside 0 to 2 fall through to scheduleNotificationOpen.
            default -> BaseWebFragment.scheduleNotificationOpen(fragment);
        };
    }
}
