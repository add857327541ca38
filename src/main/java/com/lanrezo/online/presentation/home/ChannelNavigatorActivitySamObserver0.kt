/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each value to it.
 */
package com.lanrezo.online.presentation.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ChannelNavigatorActivitySamObserver0(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so a second adapter around the same function
     * matches this one when an observer is removed.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
