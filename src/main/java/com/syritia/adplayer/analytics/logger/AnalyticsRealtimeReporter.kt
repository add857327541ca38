/*
 * Fills in RealtimeReporterBase for analytics batches: the failure key, the realtime delay from
 * sdkConfig, the age of the oldest stored batch, and a send step that runs a
 * LoggerAnalyticsReportingJob over the global analytics storage.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.TimeUtils
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

internal class AnalyticsRealtimeReporter : RealtimeReporterBase("AnalyticsRealtimeReporter") {
    override val storageKey: String
        get() = "KEY_ANALYTICS_REPORTING_FAILURE"
    override val configTime: Duration
        get() = sdkConfig.analyticsSendRealtimeAfter

    override suspend fun getTimeSinceOldestEntrySecPrivate(): Int {
        // -2 signals an empty storage
        val oldestBatch = globalLoggerAnalyticsStorage.getOldestBatch() ?: return -2
        // Whole seconds, truncated toward zero, then narrowed to Int: a batch created 90500 ms ago
        // gives 90.
        return TimeUnit.MILLISECONDS
            .toSeconds(TimeUtils.currentTimeUtc - oldestBatch.timeUtc)
            .toInt()
    }

    override suspend fun doReportPrivate(reason: String): AvResult<Unit, Unit> {
        // The reason only labels the job; for reason x the label is RealtimeReporter(x).
        return LoggerAnalyticsReportingJob("RealtimeReporter($reason)",globalLoggerAnalyticsStorage)
            .sendEvents()
    }
}
