@file:JvmName("FlowExtKt")

package com.syritia.adplayermp.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Standard flow collect, but in a scope, asynchronous.
 */
fun <T> Flow<T>.collectInScope(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    collector: FlowCollector<T>,
): Job {
    return scope.launch(context, start) {
        this@collectInScope.collect(collector)
    }
}

/**
 * Collect last in a scope, asynchronous.
 * Will cancel the previous collector call when a new value arrives.
 */
fun <T> Flow<T>.collectInScopeLatest(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    collector: suspend (value: T) -> Unit,
): Job {
    return scope.launch(context, start) {
        // Since a newer value cancels the previous collector call, the collector must tolerate
        // being stopped partway through.
        this@collectInScopeLatest.collectLatest(collector)
    }
}

/**
 * Standard flow collect, but in a scope, started undispatched.
 */
fun <T> Flow<T>.collectInScopeNow(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    collector: FlowCollector<T>,
): Job {
    // Same as collectInScope but with start fixed to UNDISPATCHED, so callers cannot pass a start
    // mode here.
    return collectInScope(
        scope = scope,
        context = context,
        start = CoroutineStart.UNDISPATCHED,
        collector = collector,
    )
}

/**
 * Collect last in a scope, started undispatched.
 * Will cancel the previous collector call when a new value arrives.
 */
fun <T> Flow<T>.collectInScopeLatestNow(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    collector: suspend (value: T) -> Unit,
): Job {
    // Same as collectInScopeLatest but with start fixed to UNDISPATCHED, so callers cannot pass a
    // start mode here.
    return collectInScopeLatest(
        scope = scope,
        context = context,
        start = CoroutineStart.UNDISPATCHED,
        collector = collector,
    )
}
