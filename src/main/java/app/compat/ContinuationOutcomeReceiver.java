/*
 * Adapts an Android OutcomeReceiver to a Kotlin coroutine continuation: the inherited
 * AtomicBoolean flips from false to true on the first onResult or onError, so the continuation
 * resumes only once and later callbacks are dropped.
 */
package app.compat;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final Continuation continuation;

    public ContinuationOutcomeReceiver(Continuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    public void onError(Throwable th) {
        if (compareAndSet(false, true)) {
            // Wraps the throwable as a Kotlin Result failure so the resumed caller sees it thrown.
            Object f = kotlin.ResultKt.createFailure(th);
            continuation.resumeWith(f);
        }
    }

    public void onResult(Object obj) {
        if (compareAndSet(false, true)) {
            continuation.resumeWith(obj);
        }
    }

    @Override
    public String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ")";
    }
}
