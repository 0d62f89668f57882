package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Applies [transform] to each value and emits the result to the collector. */
public fun <T, R> emitTransformed(
    transform: suspend (T) -> R,
): suspend (FlowCollector<R>, T) -> Unit = { collector, value ->
    val result = transform(value)
    collector.emit(result)
}
