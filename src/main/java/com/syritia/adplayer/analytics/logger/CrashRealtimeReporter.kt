/*
 * Fills in RealtimeReporterBase for crash reports: the failure key, the realtime delay, the age of
 * the oldest unsent exception in globalCrashesStorage, and a send step that runs a
 * CrashReportingJob over that same storage.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.analytics.crashreporitng.CrashReportingJob
import com.syritia.adplayer.analytics.crashreporitng.globalCrashesStorage
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.utils.AvResult
import com.syritia.adplayer.utils.TimeUtils
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

internal class CrashRealtimeReporter : RealtimeReporterBase("CrashRealtimeReporter") {

    override val storageKey: String
        get() = "KEY_CRASH_REPORTING_FAILURE"
    /**
     * Reads the same analytics setting as AnalyticsRealtimeReporter, so both reporters wait the
     * same time.
     */
    override val configTime: Duration
        get() = sdkConfig.analyticsSendRealtimeAfter

    override suspend fun getTimeSinceOldestEntrySecPrivate(): Int {
        // -2 signals an empty storage
        val exception = globalCrashesStorage.getOldestUnsentException() ?: return -2

        // An exception recorded 125000 ms ago yields 125 seconds.
        return TimeUnit.MILLISECONDS
            .toSeconds(TimeUtils.currentTimeUtc - exception.timeEpochUtc)
            .toInt()
    }

    override suspend fun doReportPrivate(reason: String): AvResult<Unit, Unit> {
        return CrashReportingJob(globalCrashesStorage).sendExceptions()
    }
}
