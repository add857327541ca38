/*
 * A started Service whose only job is to hand upload work to WorkManager. Each start command and
 * each destroy enqueue a one-time LoggerAnalyticsReportingWorker under a single unique work name
 * with REPLACE, so a newer request replaces a pending one. The request needs a connected network
 * and backs off exponentially from 30 seconds. If scheduling throws, the failure is marked on the
 * realtime reporter and reported as an Error analytics event.
 */
package com.syritia.adplayer.analytics.logger

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import java.util.concurrent.TimeUnit

internal class LoggerAnalyticsReportingService : Service() {
    companion object {
        private val TAG = LoggerAnalyticsReportingService::class.simpleName.toString()

        /**
         * Returns the builder rather than a built request, so callers can change it before
         * build(). The exponential backoff waits about 30 s, then 60 s, then 120 s between
         * retries.
         */
        fun createWorkRequest(): OneTimeWorkRequest.Builder {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(LoggerAnalyticsReportingWorker::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30000L,
                    TimeUnit.MILLISECONDS
                )
                .addTag("AdPlayerLoggerAnalyticsWorker")
                .setConstraints(constraints)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
            return request
        }
    }

    /**
     * Binding is not supported; the service is only used through startService.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logd(TAG, "onStartCommand() called with: intent = $intent, flags = $flags, startId = $startId")
        sendClosedBatches()

        return Service.START_STICKY // sticky mode, so onStartCommand runs again if the system kills the service
    }

    override fun onDestroy() {
        logd(TAG, "onDestroy() called")
        // Scheduling again on destroy means a stopped service still leaves an upload request
        // queued.
        sendClosedBatches()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        logd(TAG, "onTaskRemoved() called with: rootIntent = $rootIntent")
        // stopSelf leads to onDestroy, which schedules the upload work once more.
        stopSelf()
    }

    /// schedule a one-time worker for sending closed batches
    private fun sendClosedBatches() {
        logd(TAG, "sendClosedBatches")
        try {
            val request = createWorkRequest()
            WorkManager.getInstance(this)
                .enqueueUniqueWork(
                    "AdPlayerLoggerAnalyticsWork",
                    ExistingWorkPolicy.REPLACE, // REPLACE = every new work would cancel previous one before it runs
                    request.build()
                )
        } catch (e: Throwable) {
            loge(TAG, "sendClosedBatches: ${e.message}", e)
            globalAnalyticsRealtimeReporter.onWorkReportingFailed()
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    name = "FailedToScheduleLogger",
                    message = e.message
                )
            )
        }
    }
}
