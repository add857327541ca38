/*
 * Wraps a MutableSharedFlow made by newBufferedSharedFlow, forwards every MutableSharedFlow member
 * to it, and adds a callback-style subscribe.
 */
package com.github.landazo.utils

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AvMutableSharedFlow<T> private constructor(
    private val delegate: MutableSharedFlow<T>
) : MutableSharedFlow<T> by delegate {
    constructor() : this(delegate = newBufferedSharedFlow())

    /**
     * Subscribe to the flow from the delegate co-routine's side
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun subscribe(onChange: (T) -> Unit): Job {
        // Collection is launched in GlobalScope rather than the caller's scope, so the caller
        // keeps the returned Job.
        return delegate.collectInScope(scope = GlobalScope) { onChange(it) }
    }
}
