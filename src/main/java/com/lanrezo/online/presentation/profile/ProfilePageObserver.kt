/*
 * Wraps a lambda as a LiveData Observer and forwards each emitted value to it unchanged.
 * getFunctionDelegate exposes the wrapped lambda, and equals and hashCode are both derived from
 * it.
 */
package com.lanrezo.online.presentation.profile

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ProfilePageObserver(private val function: Function1<Any?, Unit>): Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t);
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Adapters are equal when they wrap the same function
    override fun equals(other: Any?) =
        when {
            other !is Observer<*> || other !is FunctionAdapter -> false
            else -> getFunctionDelegate() == other.getFunctionDelegate()
        }


    /**
     * Hashes the same lambda that equals compares, so the two stay consistent.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()

}
