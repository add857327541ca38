/*
 * Stores crash exception records in a SQL-backed store and keeps database errors from reaching
 * callers. The database is opened once in the background when the object is built. Every public
 * method goes through transaction, which waits for that open, holds a shared mutex and gives up
 * after three seconds. Reads turn a null result into an empty list, zero or false, while writes
 * return null when nothing was done. Write calls also print a debug line when forceAll is set.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.util.Log
import com.github.landazo.platform.Logger
import com.syritia.adplayer.platform.forceAll
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CrashesStorageImpl : CrashesStorage {
    companion object {
        private val log = Logger("CrashesStorage")
    }
    private val dispatcher = Dispatchers.IO
    /**
     * Serializes all calls, so only one block touches the database at a time.
     */
    internal val mutex = Mutex()
    private val scope = CoroutineScope(dispatcher)
    /**
     * Opening starts at construction without blocking the caller. A constructor failure is kept as
     * null, so every later call yields null and is never retried.
     */
    internal val db = scope.async {
        runCatching { CrashesStorageSql() }.getOrNull()
    }

    override suspend fun saveException(e: ExceptionInfo): Unit? {
        if (forceAll) {
            Log.println(Log.DEBUG, log.tag, "saveException: e = $e")
        }
        return transaction { it.saveException(e) }
    }
    override suspend fun getUnsentExceptions() = transaction { it.getUnsentExceptions() } ?: listOf()
    override suspend fun onExceptionSent(hash: String): Unit? {
        if (forceAll) {
            Log.println(Log.DEBUG, log.tag, "onExceptionSent: hash = $hash")
        }
        return transaction { it.onExceptionSent(hash) }
    }
    override suspend fun onExceptionFailedToSend(hash: String): Unit? {
        if (forceAll) {
            Log.println(Log.DEBUG, log.tag, "onExceptionFailedToSend: hash = $hash")
        }
        return transaction { it.onExceptionFailedToSend(hash) }
    }
    /**
     * A failure or timeout reads as 0, the same as an empty store.
     */
    override suspend fun getUnsentExceptionsCount(): Int = transaction { it.getUnsentExceptionsCount() } ?: 0
    override suspend fun wasExceptionInSession(sessionId: String): Boolean = transaction { it.wasExceptionInSession(sessionId) } ?: false
    /**
     * Returns null both when no row exists and when the call failed.
     */
    override suspend fun getOldestUnsentException() = transaction { it.getOldestUnsentException() }
    override suspend fun clearAllSentExceptionsPriorTo(sdkVersionCode: Int): Unit? {
        if (forceAll) {
            Log.println(Log.DEBUG, log.tag, "clearAllSentExceptionsPriorTo: sdkVersionCode = $sdkVersionCode")
        }
        return transaction { it.clearAllSentExceptionsPriorTo(sdkVersionCode) }
    }
    override suspend fun getExceptionsCount(sdkVersionCode: Int) = transaction { it.getExceptionsCount(sdkVersionCode) } ?: 0

    // Runs the block under the lock on the IO dispatcher; any failure or timeout yields null.
    @Suppress("TooGenericExceptionCaught")
    private suspend fun <T> transaction(block: suspend (CrashesStorageSql) -> T?): T? = withTimeoutOrNull((3.seconds)) {
        withContext(dispatcher) {
            mutex.withLock {
                runCatching {
                    val db = db.await() ?: return@withLock null
                    block(db)
                }.getOrNull()
            }
        }
    }
}
