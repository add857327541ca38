package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkManager
import com.syritia.adplayermp.platform.logd

import kotlin.concurrent.withLock
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class RetryOperation(
    private val retries: Int,
    private val baseInterval: Duration,
    private val retryStrategy: RetryStrategy,
    private val requireNetwork: Boolean = false,
    private val operation: suspend RetryOperation.() -> Unit
) {
    var tryNumber = 0
        private set
    private val TAG = "RetryOperation" + hashCode()
    private val networkManager: NetworkManager by lock.lock.withLock { di.inject(NetworkManager::class) }

    init {
        logd(
            TAG,
            "RetryOperation(retries=$retries, baseIntervalMilli=${baseInterval.toString()}, retryStrategy=$retryStrategy, requireNetwork=$requireNetwork)"
        )
    }

    fun operationFailed(parentScope: CoroutineScope): Boolean {
        logd(TAG, "operationFailed($tryNumber) called")

        // Counting happens before the check, so with retries = 3 the first two failures schedule a
        // retry and the third returns false; retries ≤ 1 never retries.
        tryNumber++
        if (tryNumber < retries) {
            //retry
            val delayMilli = retryStrategy.calculateDelay(tryNumber, baseInterval)
            logd(TAG, "retryOperation: try $tryNumber, delay ${delayMilli.toString()} milli")
            // Returns without waiting; the retry belongs to parentScope, so cancelling that scope
            // drops a pending retry.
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
            networkManager.isConnected().collectLatest { isConnected ->
                coroutineContext.ensureActive()
                // The flag keeps later connection changes from rerunning the operation; collection
                // continues, so this returns only when the flow ends or is cancelled.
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
