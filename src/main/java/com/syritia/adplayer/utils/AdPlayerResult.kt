/*
 * Extension helpers for AdPlayerResult: onSuccess and onFailure run a callback only for the
 * matching outcome and return the same result, while the OrNull readers return one side or null.
 */
package com.syritia.adplayer.utils


/**
 * Utility functions for the ad player result type.
 */

public inline fun <S, F> AdPlayerResult<S, F>.onSuccess(action: (S) -> Unit) = apply {
    if (isSuccess) action(value as S)
}

public fun <S, F> AdPlayerResult<S, F>.errorOrNull(): F? {
    return if (this is AdPlayerResult.Failure) error else null
}

public fun <S, F> AdPlayerResult<S, F>.successValueOrNull(): S? {
    return if (isSuccess) value as S else null
}

public inline fun <S, F> AdPlayerResult<S, F>.onFailure(action: (F) -> Unit): AdPlayerResult<S, F> {
    errorOrNull()?.let { action(it) }
    return this
}
