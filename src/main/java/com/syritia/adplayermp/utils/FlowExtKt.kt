@file:JvmName("FlowExtKt")

package com.syritia.adplayermp.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.c2_2
import kotlinx.coroutines.flow.g_2
import kotlinx.coroutines.flow.h_2
import kotlinx.coroutines.flow.i_2
import kotlinx.coroutines.j_2
import kotlinx.coroutines.p0_2
import kotlinx.coroutines.r0_2

/**
 * Standard flow collect, but in a scope, asynchronous.
 */
fun <T> g_2<T>.collectInScope(
    scope: p0_2,
    context: CoroutineContext = EmptyCoroutineContext,
    start: r0_2 = r0_2.DEFAULT,
    collector: h_2<T>,
): c2_2 {
    return j_2.c(scope, context, start) {
        this@collectInScope.collect(collector)
    }
}

/**
 * Collect last in a scope, asynchronous.
 * Will cancel the previous collector call when a new value arrives.
 */
fun <T> g_2<T>.collectInScopeLatest(
    scope: p0_2,
    context: CoroutineContext = EmptyCoroutineContext,
    start: r0_2 = r0_2.DEFAULT,
    collector: suspend (value: T) -> Unit,
): c2_2 {
    return j_2.c(scope, context, start) {
        // Since a newer value cancels the previous collector call, the collector must tolerate
        // being stopped partway through.
        i_2.i(this@collectInScopeLatest, collector)
    }
}

/**
 * Standard flow collect, but in a scope, started undispatched.
 */
fun <T> g_2<T>.collectInScopeNow(
    scope: p0_2,
    context: CoroutineContext = EmptyCoroutineContext,
    collector: h_2<T>,
): c2_2 {
    // Same as collectInScope but with start fixed to UNDISPATCHED, so callers cannot pass a start
    // mode here.
    return collectInScope(
        scope = scope,
        context = context,
        start = r0_2.UNDISPATCHED,
        collector = collector,
    )
}

/**
 * Collect last in a scope, started undispatched.
 * Will cancel the previous collector call when a new value arrives.
 */
fun <T> g_2<T>.collectInScopeLatestNow(
    scope: p0_2,
    context: CoroutineContext = EmptyCoroutineContext,
    collector: suspend (value: T) -> Unit,
): c2_2 {
    // Same as collectInScopeLatest but with start fixed to UNDISPATCHED, so callers cannot pass a
    // start mode here.
    return collectInScopeLatest(
        scope = scope,
        context = context,
        start = r0_2.UNDISPATCHED,
        collector = collector,
    )
}
