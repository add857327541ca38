package com.github.landazo.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

public class AvStateFlow<T>(private val delegate: StateFlow<T>) : StateFlow<T> {
    /**
     * Subscribe to this [Flow] and react to changes.
     *
     * @param onChange function to be executed on flow updates
     * @return cancellable [Job]
     */
    public fun subscribe(onChange: (T) -> Unit): Job {
        // Bound to GlobalScope, not the caller's lifecycle; the returned Job must be cancelled to
        // stop receiving updates.
        return delegate.collectInScope(GlobalScope) { value ->
            onChange(value)
        }
    }

    public override suspend fun collect(collector: FlowCollector<T>): Nothing = delegate.collect(collector)
    /**
     * Delegating to the property reference reads the delegate's value on every access, so it
     * always reflects current state.
     */
    public override val value: T by delegate::value
    public override val replayCache: List<T> by delegate::replayCache
}
