/*
 * Holds the state of one suspended runAppFirstLaunchFlow call on a SplashFragment. The fields
 * carry the step and values across suspension. invokeSuspend records the resumed result and calls
 * the flow again, passing this object.
 */
package app.splash;

import com.veltavo.talvozo.ui.main.splash.SplashFragment;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.functions.Function1;

public final class FirstLaunchFlowContinuation extends ContinuationImpl {
    public Object savedArg;
    public Function1 continuationFn;
    public Object result;
    public int label;
    public final SplashFragment fragment;

    public FirstLaunchFlowContinuation(SplashFragment splashFragment, Continuation continuation) {
        super(continuation);
        this.fragment = splashFragment;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this call as a resumption of the suspended flow.
        this.label |= Integer.MIN_VALUE;
        // null fills the first argument, and the flow receives this object with its label and
        // result.
        return this.fragment.runAppFirstLaunchFlow(null, this);
    }
}
