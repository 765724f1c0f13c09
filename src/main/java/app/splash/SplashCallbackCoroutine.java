package app.splash;

import jobs.CoroutineScope;

import android.support.v4.media.session.ResultUtils;

import core.Unit;

import continuations.Continuation2;

import intrinsics.CoroutineSingletons;

import suspend.SuspendLambda;

import functions.Callback;
import functions.SuspendFunction;

/**
 * A two-argument suspend lambda that invokes its callback once and returns Unit without ever
 * suspending.
 */
public final class SplashCallbackCoroutine extends SuspendLambda implements SuspendFunction {
    public final Callback callback;

    public SplashCallbackCoroutine(Callback callback, Continuation2 continuation2) {
        super(2, continuation2);
        this.callback = callback;
    }


    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // A new instance per run keeps each continuation separate.
        return new SplashCallbackCoroutine(callback, continuation);
    }


    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The first argument must be a CoroutineScope, or the cast throws.
        return ((SplashCallbackCoroutine) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result throws here, so the callback is skipped.
        ResultUtils.throwOnFailure(result);
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
