package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkManager
import com.syritia.adplayermp.platform.logd
import kotlin.concurrent.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

private const val TAG = "RetryOperation"

suspend fun retryOperation(
    retries: Int = 100,
    initialDelay: Duration = Duration.ZERO,
    baseInterval: Duration = 1.seconds,
    retryStrategy: RetryStrategy = RetryStrategy.LINEAR,
    requireNetwork: Boolean = false,
    userOperation: suspend RetryOperation.() -> Unit,
) {
    // initialDelay goes to startImpl, not the constructor, so it applies only to the first start.
    RetryOperation(
        retries = retries,
        baseInterval = baseInterval,
        retryStrategy = retryStrategy,
        requireNetwork = requireNetwork,
        userOperation = userOperation,
    ).startImpl(initialDelay = initialDelay)
}

suspend fun <T> retryOperation2(
    retries: Int = 100,
    initialDelayMilli: Duration = Duration.ZERO,
    baseIntervalMilli: Duration = 1.seconds,
    retryStrategy: RetryStrategy = RetryStrategy.LINEAR,
    requireNetwork: Boolean = false,
    block: suspend RetryOperation2.() -> AvResult<T, Unit>,
): AvResult<T, Unit> {
    // injected up front so every try uses the same NetworkManager
    val networkManager: NetworkManager by lock.lock.withLock {
        di.inject(NetworkManager::class)
    }

    // A non-positive retries never runs block and returns Failure at once.
    var tryNumber = 0

    while (tryNumber < retries) {
        // Try 0 waits initialDelayMilli; later tries use the strategy, so it always gets tryNumber
        // of at least 1.
        val delay = if (tryNumber == 0) {
            initialDelayMilli
        } else {
            retryStrategy.calculateDelay(
                tryNumber = tryNumber,
                initialInterval = baseIntervalMilli,
            )
        }
        logd(TAG, "retryOperation: tryNumber = $tryNumber, delay = $delay")
        delay(delay)
        // Waits after the delay, on every try, until isConnected emits true; it can suspend
        // without limit.
        if (requireNetwork) {
            logd(TAG, "retryOperation: waiting for network")
            networkManager.isConnected()
                .first { it }
        }
        logd(TAG, "retryOperation: running")
        val result = block(RetryOperation2(tryNumber = tryNumber))
        // Any non-Success result counts as a failed try; an exception from block is not caught and
        // ends the loop.
        when (result) {
            is AvResult.Success -> return AvResult.Success(result.value)
            else -> tryNumber++
        }
    }
    logd(TAG, "retryOperation: retry limit reached")
    return AvResult.Failure(Unit)
}
