package com.github.landazo.utils

import com.github.landazo.dependencyinjection.ensureKoin
import com.github.landazo.platform.Logger
import com.github.landazo.platform.PlatformNetworkManager
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

public class RetryOperation internal constructor(
    private val retries: Int,
    private val baseIntervalMilli: Long,
    private val retryStrategy: RetryStrategy,
    private val requireNetwork: Boolean = false,
    private val operation: suspend (RetryOperation) -> Unit
) {

    /**
     * Counts reported failures, so it is 0 during the first try.
     */
    public var tryNumber: Int = 0
        private set

    private val networkManager: PlatformNetworkManager by ensureKoin().inject() // Resolved lazily, so the dependency is looked up only when first needed.

    init {
        if (isDebugBuild()) {
            val message = "init: retries=$retries, baseIntervalMilli=$baseIntervalMilli, retryStrategy=$retryStrategy, requireNetwork=$requireNetwork)"
            platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
        }
    }

    /**
     * Call from inside operation after a failure. Returns true when another try was scheduled in
     * parentScope. That try is not awaited here.
     */
    public fun operationFailed(parentScope: CoroutineScope): Boolean {

        if (isDebugBuild()) {
            val message = "operationFailed(${tryNumber}) called"
            platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
        }

        // Incremented before the check, so operation runs at most `retries` times: with retries=3
        // the third failure returns false. With retries of 1 or less, nothing is retried.
        if (++tryNumber < retries) {
            val delayMillis = retryStrategy.calculateDelay(tryNumber, baseIntervalMilli)
            if (isDebugBuild()) {
                val message = "retryOperation: try $tryNumber, delay $delayMillis milli"
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
            // `startImpl` runs in `launch` to avoid a deep call stack across retries
            parentScope.launch {
                startImpl(delayMillis)
            }
            return true
        }
        return false
    }

    internal suspend fun startImpl(delayMillis: Long) {

        delay(delayMillis)

        if (isDebugBuild()) {
            val message = "startImpl: try ${tryNumber}, waited ${delayMillis} milli"
            platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
        }

        if (requireNetwork) {
            var collected = false
            // collect handles values one at a time, so a running operation is not cancelled when a
            // new value arrives. collected is set before operation, so the operation never starts
            // twice. startImpl returns only when this flow completes.
            networkManager.isConnected.collect { isConnected ->
                coroutineContext.ensureActive()
                if (!collected && isConnected) { // Run only once, on the first time a connection is available
                    collected = true
                    if (isDebugBuild()) {
                        val message = "startImpl: Has connection - trying..."
                        platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
                    }
                    operation(this)
                }
            }
        }
        else {
            if (isDebugBuild()) {
                val message = "startImpl: Can run. trying..."
                platformLog(log.tag, if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message, Severity.Debug, null)
            }
            operation(this)
        }
    }

    companion object {
        private val log = Logger("RetryOperation")
    }
}

/**
 * Suspends only for the first try. Retries run in whatever scope is passed to operationFailed.
 */
public suspend fun retryOperation(
    retries: Int = 100,
    initialDelayMilli: Long = 0, // How much to wait before the first try
    baseIntervalMilli: Long = 1000L, // The base milliseconds amount to wait between each failed operation
    retryStrategy: RetryStrategy = RetryStrategy.LINEAR,
    requireNetwork: Boolean = false,
    userOperation: suspend RetryOperation.() -> Unit
) = RetryOperation(
    retries,
    baseIntervalMilli,
    retryStrategy,
    requireNetwork,
    userOperation
).startImpl(initialDelayMilli)
