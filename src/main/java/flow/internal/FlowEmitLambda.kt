package flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Suspending function that forwards each value to the given collector
internal fun <T> emitValue(collector: FlowCollector<T>): suspend (T) -> Unit = { value ->
    collector.emit(value)
}
