/*
 * Wraps a MutableStateFlow created with the given initial value, forwards every MutableStateFlow
 * member to it, and adds a callback-style subscribe.
 */
package com.github.landazo.utils

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class AvMutableStateFlow<T> private constructor(
    private val delegate: MutableStateFlow<T>
) : MutableStateFlow<T> by delegate {
    constructor(value: T) : this(delegate = MutableStateFlow(value))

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
