/*
 * Holds an outcome as Success or Failure; callers read it as a nullable value, fold both branches
 * into one result, or unwrap it with guard.
 */
package com.syritia.adplayermp.utils

/**
 * Simple result holder: either a success value or a failure value.
 */
sealed class AvResult<out T, out E> {
    data class Success<out T, out E>(val value: T) : AvResult<T, E>()
    data class Failure<out T, out E>(val value: E) : AvResult<T, E>()

    val successOrNull: T?
        get() = when (this) {
            is Success -> value
            is Failure -> null
        }

    /**
     * Because block returns Nothing, guard either yields the success value or leaves through
     * block, for example by throwing.
     */
    fun guard(block: (E) -> Nothing): T {
        return when (this) {
            is Success -> value
            is Failure -> {
                block(value)
            }
        }
    }

    inline fun <R> fold(onSuccess: (T) -> R, onFailure: (E) -> R): R = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(value)
    }

    val isFailure: Boolean get() = this is Failure<T, E>
    val isSuccess: Boolean get() = this is Success<T, E>
}
