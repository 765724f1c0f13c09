/*
 * Holds the state of one suspended setupNotification call on a SplashFragment. invokeSuspend
 * stores the resumed result, sets label's high bit and calls setupNotification again, passing this
 * object.
 */
package app.splash;

import com.veltavo.talvozo.ui.main.splash.SplashFragment;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotificationSetupContinuation extends ContinuationImpl {
    public SplashFragment fragmentRef;
    public boolean enabled;
    public Object result;
    public int label;
    public final SplashFragment fragment;

    public NotificationSetupContinuation(SplashFragment splashFragment, Continuation continuation) {
        super(continuation);
        fragment = splashFragment;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this call as a resumption of the suspended setup.
        this.label |= Integer.MIN_VALUE;
        // false fills the first argument, and the flow receives this object with its label and
        // result.
        return this.fragment.setupNotification(false, this);
    }
}
