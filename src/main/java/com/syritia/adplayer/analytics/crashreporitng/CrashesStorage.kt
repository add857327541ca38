/*
 * Declares the suspend operations the crash pipeline uses to store exception records, count them,
 * fetch unsent ones, mark each sent or failed by its hash, and clear sent ones.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal interface CrashesStorage {
    suspend fun getUnsentExceptionsCount(): Int
    suspend fun getExceptionsCount(sdkVersionCode: Int): Int
    suspend fun getUnsentExceptions(): List<ExceptionInfoAccumulated>
    suspend fun clearAllSentExceptionsPriorTo(sdkVersionCode: Int): Unit?
    suspend fun onExceptionSent(hash: String): Unit?
    suspend fun onExceptionFailedToSend(hash: String): Unit?
    suspend fun saveException(e: ExceptionInfo): Unit?
    suspend fun getOldestUnsentException(): ExceptionInfo?
    suspend fun wasExceptionInSession(sessionId: String): Boolean
}
