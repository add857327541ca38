/*
 * A WorkManager worker that uploads stored batches and decides whether to run again. AdPlayer is
 * initialized in the constructor, so global state is ready before doWork. The worker sends through
 * LoggerAnalyticsReportingJob, marks a failed send on the realtime reporter, and asks for a retry
 * while storage still counts batches to send.
 */
package com.syritia.adplayer.analytics.logger

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.syritia.adplayer.AdPlayer
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class LoggerAnalyticsReportingWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    init {
        // initialize AdPlayer without an app
        AdPlayer.initializeWithoutApp(applicationContext)
    }

    /**
     * NonCancellable keeps the send and the storage count running even if WorkManager cancels the
     * worker.
     */
    override suspend fun doWork(): ListenableWorker.Result = withContext(NonCancellable) {
        performWork()
    }

    private suspend fun performWork(): Result {
        val result = LoggerAnalyticsReportingJob("WorkManager", globalLoggerAnalyticsStorage)
            .sendEvents()

        if (!result.isSuccess) {
            globalAnalyticsRealtimeReporter.onWorkReportingFailed()
        }

        // get number of closed batches we should send
        // if number is > 0 we need to retry
        val numberOfBatchesToSend = globalLoggerAnalyticsStorage.countBatchToSend()
        // A retry follows the backoff set in createWorkRequest; for example, 2 remaining batches
        // give retry and 0 give success, even after a successful send.
        return if (numberOfBatchesToSend > 0) {
            Result.retry()
        } else {
            Result.success()
        }
    }
}
