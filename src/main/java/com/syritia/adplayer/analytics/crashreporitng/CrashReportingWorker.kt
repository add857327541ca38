/*
 * Sends stored unsent exceptions from a WorkManager coroutine worker, reports a failed send, and
 * retries until none remain.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.analytics.logger.globalCrashRealtimeReporter

internal class CrashReportingWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    init {
        AdPlayer.initializeWithoutApp(applicationContext)
    }

    override suspend fun doWork(): Result {
        val result = CrashReportingJob(globalCrashesStorage).sendExceptions()

        if (result.isFailure)
            globalCrashRealtimeReporter.onWorkReportingFailed()
        // Retry is chosen by the remaining count, not the send result: a failed send that left
        // nothing unsent still succeeds.
        return if (globalCrashesStorage.getUnsentExceptionsCount() > 0)
            Result.retry()
        else Result.success()
    }
}
