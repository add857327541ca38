// Stand-in for the AdPlayer SDK: the retry form its playlist requests use, where the block calls operationFailed to try again.
package com.syritia.adplayermp.utils

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Runs block up to maxRepeatCount times in all, once more each time it calls operationFailed;
 * an exception ends the retries, and is thrown on when rethrowExceptions is set.
 */
internal suspend fun retryOperation(
    maxRepeatCount: Int,
    rethrowExceptions: Boolean,
    block: suspend (RetryOperation) -> Unit,
) {
    try {
        RetryOperation(
            retries = maxRepeatCount,
            baseInterval = 1.seconds,
            retryStrategy = RetryStrategy.LINEAR,
            operation = { block(this) },
        ).startImpl(Duration.ZERO)
    } catch (e: Exception) {
        if (rethrowExceptions) throw e
    }
}
