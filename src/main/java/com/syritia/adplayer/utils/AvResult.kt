/*
 * Holds either a success value or an error value. Callers can branch on the two cases, chain
 * onSuccess and onFailure, or use guard to unwrap the success value while the failure path has to
 * leave the caller.
 */
package com.syritia.adplayer.utils

sealed class AvResult<out T, out E> {
  data class Success<T, E>(val value: T) : AvResult<T, E>()
  data class Failure<T, E>(val value: E) : AvResult<T, E>()

  inline val isSuccess: Boolean
    get() = this is Success

  inline val isFailure: Boolean
    get() = this is Failure

  inline val successOrNull: T?
    get() = when (this) {
      is Success -> this.value
      is Failure -> null
    }

  inline val errorOrNull: E?
    get() = when (this) {
      is Success -> null
      is Failure -> this.value
    }

  /**
   * block returns Nothing, so it must throw or return from the enclosing function; that lets the
   * Failure branch type-check as T.
   */
  inline fun guard(block: (E) -> Nothing): T {
    return when (this) {
      is Success -> value
      is Failure -> block(value)
    }
  }

  inline fun onSuccess(block: (T) -> Unit): AvResult<T, E> {
    if (this is Success) {
      block(value)
    }

    return this
  }

  inline fun onFailure(block: (E) -> Unit): AvResult<T, E> {
    if (this is Failure) {
      block(value)
    }

    return this
  }
}
