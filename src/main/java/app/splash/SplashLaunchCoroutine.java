/*
 * Wraps a Function0 as a two-argument suspend lambda. invoke builds a fresh copy bound to the
 * given continuation and runs it. That copy calls the callback once and returns Unit without ever
 * suspending.
 */
package app.splash;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SplashLaunchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 callback;

    public SplashLaunchCoroutine(Function0 callback, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.callback = callback;
    }


    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SplashLaunchCoroutine(callback, continuation);
    }


    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A scope that is not a CoroutineScope fails this cast with ClassCastException.
        return ((SplashLaunchCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, so the callback does not run.
        ResultKt.throwOnFailure(result);
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
