/*
 * Wraps a one-argument function as a lifecycle Observer and forwards every change value to it. It
 * takes its identity from that function, so two wrappers around equal delegates compare equal and
 * share a hash code.
 */
package app.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T : Function1<Any?, Any?>>(
    private val delegate: T,
    private val kind: Int
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): T = delegate

    /**
     * Equality requires the other object to be both an Observer and a FunctionAdapter. Every kind
     * branch applies the same delegate comparison.
     */
    override fun equals(other: Any?) = when (kind) {
        0 -> other is Observer<*> &&
                other is FunctionAdapter &&
                delegate == other.getFunctionDelegate()
        1 -> other is Observer<*> &&
                other is FunctionAdapter &&
                delegate == other.getFunctionDelegate()
        else -> other is Observer<*> &&
                other is FunctionAdapter &&
                delegate == other.getFunctionDelegate()
    }

    override fun hashCode() = when (kind) {
        0 -> delegate.hashCode()
        1 -> delegate.hashCode()
        else -> delegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> delegate.invoke(value)
            1 -> delegate.invoke(value)
            else -> delegate.invoke(value)
        }
    }
}
