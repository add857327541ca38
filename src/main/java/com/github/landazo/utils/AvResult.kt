/*
 * Holds either a value or a Throwable, so callers can test the outcome, read the value or null, or
 * bail out early.
 */
package com.github.landazo.utils

sealed class AvResult<out T> {
    data class Success<T>(val value: T) : AvResult<T>()
    data class Failure<T>(val failure: Throwable) : AvResult<T>()

    fun isSuccess(): Boolean = this is Success<T>

    fun getSuccessOrNull(): T? = when (this) {
        is Success -> value
        is Failure -> null
    }

    /**
     * Because block returns Nothing, on a Failure it must throw or exit the caller.
     */
    inline fun guard(block: (Throwable) -> Nothing): T {
        return when (this) {
            is Success -> this.value
            is Failure -> block(this.failure)
        }
    }
}
