/*
 * Storage contract for the logger. Batches are created per session and receive events; they are
 * closed, and later marked as sent or failed by their time. Counts and database size are also
 * exposed. The provider, service and worker all share it through globalLoggerAnalyticsStorage.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayer.AdPlayerAnalyticsIdentity

internal interface LoggerAnalyticsStorage : DiProvidable {
    suspend fun getFullBatchForSending(): FullBatch?

    suspend fun getOldestBatch(): BatchData?

    // calculate number of batches to send in worker
    suspend fun countBatchToSend(): Int

    // calculate number of events in all batches
    suspend fun countAllEvents(): Long

    suspend fun createBatch(batchData: BatchData, externalIdentity: AdPlayerAnalyticsIdentity?)

    /**
     * The provider always calls this with the default true.
     */
    suspend fun insertEvent(event: EventData, enqueueIfNoBatch: Boolean = true)

    /**
     * Events and batches are addressed here by a Long time, not by a separate id.
     */
    suspend fun removeEvent(eventTime: Long)

    suspend fun closeOpenBatches()

    suspend fun closeAllSendingBatches()

    suspend fun batchSendingFailed(batchTime: Long)

    suspend fun batchSendingSuccess(batchTime: Long)

    suspend fun getDbSizeMb(): Long
}
