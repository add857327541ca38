/*
 * WorkManager worker that runs one SDK config refresh and asks WorkManager to retry it when the
 * refresh reports failure.
 */
package com.syritia.adplayer.config

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.syritia.adplayer.AdPlayer

/**
 * Android worker
 */
class SdkConfigRefreshWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Runs at construction, so SDK initialization always comes before doWork.
     */
    init {
        AdPlayer.initializeWithoutApp(context)
    }

    override suspend fun doWork(): Result {
        return if (SdkConfigRefreshJob.fetch()) {
            Result.success()
        } else {
            // A false result, including a caught exception, reschedules the work instead of
            // failing it.
            Result.retry()
        }
    }
}
