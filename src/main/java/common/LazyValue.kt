package common

import kotlin.reflect.KProperty

/**
 * A value built once, on first use, by [initializer] (thread-safe). Read it as [value], or delegate a typed
 * property to it (`val x: T by LazyValue(…)`), which casts the built value to the property's type.
 */
class LazyValue(initializer: () -> Any) : Lazy<Any> by lazy(initializer) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = value as T
}
