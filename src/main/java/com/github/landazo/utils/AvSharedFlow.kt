package com.github.landazo.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

public class AvSharedFlow<T>(private val delegate: SharedFlow<T>) : SharedFlow<T> {
    /**
     * Subscribe to this [Flow] and react to changes.
     *
     * @param onChange function to be executed on flow updates
     * @return cancellable [Job]
     */
    public fun subscribe(onChange: (T) -> Unit): Job {
        // Collection is tied to GlobalScope rather than a caller's scope; cancel the returned Job
        // to stop it.
        return delegate.collectInScope(GlobalScope) { value ->
            onChange(value)
        }
    }

    /**
     * A SharedFlow never completes, so collect ends only through cancellation, hence the Nothing
     * return.
     */
    public override suspend fun collect(collector: FlowCollector<T>): Nothing = delegate.collect(collector)
    public override val replayCache: List<T> by delegate::replayCache
}
