/*
 * Handles the analytics-event side of realtime reporting. It sends stored analytics batches
 * through a LoggerAnalyticsReportingJob and reports how old the oldest stored batch is.
 * Dependencies come from the lock/inject delegates, and the job gets the analytics storage
 * directly.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.DependencyInjection
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.inject
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayer.utils.AvResult
import java.util.concurrent.TimeUnit

private class AnalyticsRealtimeReporterDataWrapper :
    RealtimeReporterDataWrapper {

    override val type = RealtimeReporterType.ANALYTICS

    private val analyticsDatabase by lock { inject<LoggerAnalyticsStorage>() }
    private val contextProvider by lock { inject<ContextProvider>() }
    private val networkProvider by lock { inject<NetworkProvider>() }
    private val configProvider by lock { inject<SdkConfigProvider>() }
    private val analyticsDataProvider by lock { inject<AnalyticsDataProvider>() }

    /**
     * Only the caller name uses reason, so a reason of "timer" becomes "RealtimeReporter(timer)".
     * The job's result is returned unchanged.
     */
    override suspend fun doReport(reason: String): AvResult<Unit, Unit> {
        return LoggerAnalyticsReportingJob(
            caller = "RealtimeReporter($reason)",
            database = analyticsDatabase,
        ).sendEvents()
    }

    /**
     * The time threshold is read from the analyticsSendRealtimeAfter value of the given config.
     */
    override fun getConfigTime(sdkConfig: SdkConfig) = sdkConfig.analyticsSendRealtimeAfter

    override suspend fun getTimeSinceOldestEntrySec(): Int {
        val oldestEvent = analyticsDatabase.getOldestBatch()
        // A stored batch yields its age. With no stored batch, -2 is returned as a marker instead
        // of an age.
        return if (oldestEvent != null) {
            // The UTC difference is read as milliseconds and truncated to whole seconds, so 90,500
            // ms gives 90.
            TimeUnit.MILLISECONDS.toSeconds(TimeUtils.currentTimeUtc - oldestEvent.timeUtc)
                .toInt()
        } else {
            // no stored entries
            -2
        }
    }

}
