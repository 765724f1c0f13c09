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
 * Suspend lambda taking a scope and a continuation. It runs the callback once and finishes without
 * suspending.
 */
public final class SplashLaunchCoroutine extends SuspendLambda implements SuspendFunction {
    public final Callback callback;

    public SplashLaunchCoroutine(Callback callback, Continuation2 continuation2) {
        super(2, continuation2);
        this.callback = callback;
    }


    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // Each run gets a fresh instance, so the continuation is not shared between runs.
        return new SplashLaunchCoroutine(callback, continuation);
    }


    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The first argument must be a CoroutineScope, or the cast throws.
        return ((SplashLaunchCoroutine) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the callback can run.
        ResultUtils.throwOnFailure(result);
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
