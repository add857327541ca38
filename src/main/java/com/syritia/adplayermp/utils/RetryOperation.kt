/*
 * Runs a suspend operation repeatedly, waiting a strategy-computed delay before each retry and,
 * when requireNetwork is set, holding each try until NetworkManager reports a connection.
 * RetryOperation is callback-driven: startImpl runs the operation with the instance as receiver,
 * and the operation itself reports a failure by calling operationFailed, which counts it and
 * launches another startImpl in the given scope. retryOperation builds one and starts the first
 * try after initialDelay. retryOperation2 is a plain loop that returns the first AvResult.Success,
 * and returns Failure(Unit) once retries tries have failed.
 */
package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkManager
import com.syritia.adplayermp.platform.logd

import kotlin.concurrent.withLock
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class RetryOperation(
    private val retries: Int,
    private val baseInterval: Duration,
    private val retryStrategy: RetryStrategy,
    private val requireNetwork: Boolean = false,
    private val operation: suspend RetryOperation.() -> Unit
) {
    /**
     * Counts failures reported through operationFailed, so it is 0 during the first try; the
     * operation can read it through its receiver.
     */
    var tryNumber = 0
        private set
    private val TAG = "RetryOperation" + hashCode()
    /**
     * The delegate is obtained from di while holding lock.lock, when the instance is constructed.
     */
    private val networkManager: NetworkManager by lock.lock.withLock { di.inject(NetworkManager::class) }

    init {
        logd(
            TAG,
            "RetryOperation(retries=$retries, baseIntervalMilli=${baseInterval.toString()}, retryStrategy=$retryStrategy, requireNetwork=$requireNetwork)"
        )
    }

    /**
     * Returns true when a retry was scheduled and false once tryNumber reaches retries; e.g.
     * retries=3: failures one and two relaunch, the third returns false.
     */
    fun operationFailed(parentScope: CoroutineScope): Boolean {
        logd(TAG, "operationFailed($tryNumber) called")

        tryNumber++
        if (tryNumber < retries) {
            //retry
            val delayMilli = retryStrategy.calculateDelay(tryNumber, baseInterval)
            logd(TAG, "retryOperation: try $tryNumber, delay ${delayMilli.toString()} milli")
            // The retry is launched without being awaited, so operationFailed returns immediately.
            parentScope.launch {
                startImpl(delayMilli)
            }
            return true
        }
        return false
    }

    internal suspend fun startImpl(delay: Duration) {
        delay(delay)
        logd(TAG, "startImpl: try $tryNumber, waited ${delay.toString()}")

        if (requireNetwork) {
            var collected = false
            // run the operation once, on the first reported connection
            networkManager.isConnected().collect { isConnected ->
                coroutineContext.ensureActive()
                if (!collected && isConnected) {
                    collected = true
                    logd(TAG, "startImpl: Has connection - trying...")
                    operation(this)
                }
            }
        } else {
            logd(TAG, "startImpl: Can run. trying...")
            operation(this)
        }
    }
}

private const val TAG = "RetryOperation"

internal suspend fun retryOperation(
    retries: Int = 100,
    initialDelay: Duration = Duration.ZERO,
    baseInterval: Duration = 1.seconds,
    retryStrategy: RetryStrategy = RetryStrategy.LINEAR,
    requireNetwork: Boolean = false,
    userOperation: suspend RetryOperation.() -> Unit,
) {
    // Suspends only for the first try; later retries run in whichever scope the operation hands to
    // operationFailed.
    RetryOperation(
        retries = retries,
        baseInterval = baseInterval,
        retryStrategy = retryStrategy,
        requireNetwork = requireNetwork,
        operation = userOperation,
    ).startImpl(initialDelay)
}

internal suspend fun <T> retryOperation2(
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

    var tryNumber = 0

    while (tryNumber < retries) {
        // Try 0 waits initialDelayMilli; later tries use the strategy delay for tryNumber 1
        // onward.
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
        if (requireNetwork) {
            logd(TAG, "retryOperation: waiting for network")
            // Suspends until the flow emits true, then stops collecting.
            networkManager.isConnected()
                .first { it }
        }
        logd(TAG, "retryOperation: running")
        val result = block(RetryOperation2(tryNumber = tryNumber))
        // Any non-success result counts as a failed try; with retries=0 the loop never runs and
        // Failure is returned at once.
        when (result) {
            is AvResult.Success -> return AvResult.Success(result.value)
            else -> tryNumber++
        }
    }
    logd(TAG, "retryOperation: retry limit reached")
    return AvResult.Failure(Unit)
}
