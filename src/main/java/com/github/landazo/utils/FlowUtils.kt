package com.github.landazo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * With no subscribers, emitted values are dropped; otherwise emit suspends once 10 values wait for
 * the slowest subscriber.
 */
internal fun <T> newBufferedSharedFlow(): MutableSharedFlow<T> {
    return MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
}

/**
 * Collects the given flow in a new coroutine launched in the given [scope].
 */
internal fun <T> Flow<T>.collectInScope(scope: CoroutineScope, collector: FlowCollector<T>): Job {
    return scope.launch {
        collect(collector)
    }
}

/**
 * Collects the given flow in a new coroutine launched in the given [scope], immediately executing the coroutine until the first suspension point.
 */
internal fun <T> Flow<T>.collectInScopeNow(scope: CoroutineScope, collector: FlowCollector<T>): Job {
    // Collection starts before this returns, so values emitted right after the call are not
    // missed.
    return scope.launch(start = CoroutineStart.UNDISPATCHED) {
        collect(collector)
    }
}

fun <T> Flow<T>.collectInScopeLatest(scope: CoroutineScope, collector: suspend (value: T) -> Unit): Job {
    return scope.launch {
        // A new value cancels the collector still running for the previous one.
        this@collectInScopeLatest.collectLatest(collector)
    }
}
