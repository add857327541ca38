/*
 * Wraps a SQL-backed analytics store so that each operation runs on the IO dispatcher, one at a
 * time, within three seconds. The store is built in the background when this object is created.
 * Every public method forwards to it through transaction, which waits for the store, holds the
 * mutex and turns a timeout or a thrown error into null. Count methods map that null to 0, and the
 * other methods return null or ignore it.
 */
package com.syritia.adplayer.analytics.logger

import android.util.Log
import com.syritia.adplayer.AdPlayerAnalyticsIdentity
import com.syritia.adplayer.platform.forceAll
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LoggerAnalyticsStorageImpl : LoggerAnalyticsStorage {
    companion object {
        private val log = "LoggerAnalyticsStorage"
    }

    private val dispatcher = Dispatchers.IO
    private val mutex = Mutex()
    private val scope = CoroutineScope(dispatcher)
    /**
     * Starts at once on IO. If the constructor throws, the Deferred holds null for good, so every
     * later transaction returns null and building is never retried.
     */
    private val db = scope.async(start = CoroutineStart.DEFAULT, block = {
        runCatching { LoggerAnalyticsStorageSql() }.getOrNull()
    })

    // debug messages are only printed when forced logging is on
    private inline fun logDebug(message: () -> String) {
        if (forceAll) {
            Log.println(Log.DEBUG, log, message())
        }
    }

    /**
     * If the transaction times out or fails, the batch is not written and the caller is not told.
     */
    override suspend fun createBatch(batchData: BatchData, externalIdentity: AdPlayerAnalyticsIdentity?) {
        logDebug { "createBatch" }
        transaction {
            it.createBatch(batchData, externalIdentity)
        }
    }

    override suspend fun insertEvent(event: EventData, enqueueIfNoBatch: Boolean) {
        logDebug { "insertEvent: event = $event, enqueueIfNoBatch = $enqueueIfNoBatch" }
        transaction {
            it.insertEvent(event, enqueueIfNoBatch)
        }
    }

    /**
     * A null result can mean there is no batch or that the storage failed or timed out.
     */
    override suspend fun getFullBatchForSending(): FullBatch? {
        return transaction {
            it.getFullBatchForSending()
        }
    }

    override suspend fun batchSendingSuccess(batchTime: Long) {
        logDebug { "batchSendingSuccess: batchTime = $batchTime" }
        transaction {
            it.batchSendingSuccess(batchTime)
        }
    }

    override suspend fun removeEvent(eventTime: Long) {
        logDebug { "removeEvent: eventTime = $eventTime" }
        transaction {
            it.removeEvent(eventTime)
        }
    }

    override suspend fun batchSendingFailed(batchTime: Long) {
        logDebug { "batchSendingFailed: batchTime = $batchTime" }
        transaction {
            it.batchSendingFailed(batchTime)
        }
    }

    override suspend fun closeAllSendingBatches() {
        logDebug { "closeAllSendingBatches" }
        transaction {
            it.closeAllSendingBatches()
        }
    }

    /**
     * Returns 0 on a timeout or failure, the same as for an empty store.
     */
    override suspend fun countBatchToSend(): Int {
        return transaction {
            it.countBatchToSend()
        } ?: 0
    }

    override suspend fun closeOpenBatches() {
        logDebug { "closeOpenBatches" }
        transaction {
            it.closeOpenBatches()
        }
    }

    override suspend fun getOldestBatch(): BatchData? {
        return transaction {
            it.getOldestBatch()
        }
    }

    override suspend fun countAllEvents(): Long {
        return transaction {
            it.countAllEvents()
        } ?: 0
    }

    override suspend fun getDbSizeMb(): Long {
        return transaction {
            it.getDbSizeMb()
        } ?: 0
    }

    /**
     * Returns null when three seconds pass, when the store could not be built, or when the block
     * throws. Otherwise it returns the block's value.
     */
    private suspend fun <T> transaction(block: suspend (LoggerAnalyticsStorageSql) -> T): T? {
        return withTimeoutOrNull(3.seconds) {
            // The timeout wraps the lock, so time spent waiting behind another transaction counts
            // against the three seconds.
            withContext(dispatcher) {
                // use [Mutex] to ensure that only one transaction is running at a time
                mutex.withLock {
                    val sql = kotlin.runCatching {
                        db.await()
                    }.getOrNull() ?: return@withLock null
                    kotlin.runCatching {
                        block(sql)
                    }.getOrNull()
                }
            }
        }
    }
}
