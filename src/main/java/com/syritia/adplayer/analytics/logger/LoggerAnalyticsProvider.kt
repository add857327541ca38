/*
 * Stores analytics events for later upload rather than sending them immediately. A SessionStart
 * builds a BatchData from sdkConfig and the global session data, creates that batch in
 * globalLoggerAnalyticsStorage, and then starts LoggerAnalyticsReportingService. Every other event
 * is saved as an EventData. Before saving, Continuous End and Failed events get a duration taken
 * from the matching Start, which is held in a map keyed by event id. When the session ends, open
 * batches in storage are closed. Storage writes run in launched coroutines, but the Start map is
 * updated on the caller's thread.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.utils.SessionId
import android.content.Context
import android.content.Intent
import com.syritia.adplayer.AdPlayerAnalytic
import com.syritia.adplayer.appContext
import com.syritia.adplayer.activities.globalAnalyticsDataProvider
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsProvider
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.utils.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoggerAnalyticsProvider : AnalyticsProvider {
    companion object {
        private const val TAG = "LoggerAnalyticsProvider"
    }

    /**
     * Each write is launched separately on the Default pool, so this class does not fix the order
     * in which two writes reach storage.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    /// key: event.id
    private val continuousEventsStart = mutableMapOf<String, AnalyticsEvent.Continuous.Start>()

    override fun start() {
        logd(TAG, "init() called with")
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        if (event is AnalyticsEvent.SessionStart) {
            // The time is read before the launch, so the batch and its session data share the
            // moment the event arrived, not the moment the coroutine runs.
            val currentTimeUtc = TimeUtils.currentTimeUtc
            coroutineScope.launch {
                val batch = BatchData(
                    sessionId = SessionId(event.sessionId),
                    url = sdkConfig.analyticsUrl,
                    data = globalAnalyticsDataProvider.getSessionData(
                        timeEpochUtc = currentTimeUtc,
                        addLocation = sdkConfig.reportLocation
                    ),
                    timeUtc = currentTimeUtc,
                    retries = sdkConfig.analyticsRetries,
                    requireCharger = sdkConfig.scheduleRequireCharger,
                    allowMeteredNetworks = sdkConfig.scheduleAllowMetered
                )
                globalLoggerAnalyticsStorage.createBatch(
                    batch,
                    AdPlayerAnalytic.identity
                )
                // createBatch has already finished in this coroutine, so the batch exists before
                // the service schedules any upload work.
                launchService(appContext)
            }
        } else {
            // a) calculate duration for "Continuous" events
            // b) remove start from Map
            if (event is AnalyticsEvent.Continuous.Start) {
                // A second Start with the same id replaces the first, so the duration is measured
                // from the latest Start.
                continuousEventsStart[event.id] = event
            } else if (event is AnalyticsEvent.Continuous.End) {
                // The duration is set only when a matching Start exists; for example, Start at
                // 1000 and End at 1750 give durationMilli 750. The entry is then removed, so a
                // later End with the same id gets no duration.
                continuousEventsStart[event.id]?.let {
                    event.durationMilli = event.timeEpoch - it.timeEpoch
                    continuousEventsStart.remove(event.id)
                }
            } else if (event is AnalyticsEvent.Continuous.Failed) {
                continuousEventsStart[event.id]?.let {
                    event.durationMilli = event.timeEpoch - it.timeEpoch
                    continuousEventsStart.remove(event.id)
                }
            }

            // c) and save all events in db
            coroutineScope.launch {
                // The duration step above has already run on the caller's thread, so the event
                // already carries durationMilli when it is saved.
                saveEvent(event)
            }
        }
    }

    override suspend fun onSessionEnded() {
        globalLoggerAnalyticsStorage.closeOpenBatches()
    }

    /**
     * Any Throwable from starting the service is caught. The failure is marked on the realtime
     * reporter and also reported as an Error event, so session start does not fail.
     */
    internal fun launchService(context: Context) {
        try {
            val intent = Intent(context, LoggerAnalyticsReportingService::class.java)
            context.startService(intent)
        } catch (e: Throwable) {
            logd(TAG, "init: failed to start service: ${e.message}")
            globalAnalyticsRealtimeReporter.onWorkReportingFailed()
            // This Error is not a SessionStart, so if it reaches this provider it is stored as an
            // ordinary event.
            globalAnalytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    name = "FailedToLaunchAnalyticsService",
                    message = e.message
                )
            )
        }
    }

    /**
     * The stored time is taken when the save runs, not from the event's own timeEpoch.
     */
    private suspend fun saveEvent(event: AnalyticsEvent) {
        globalLoggerAnalyticsStorage.insertEvent(
            EventData(
                timeEpochUtc = TimeUtils.currentTimeUtc,
                type = event.type,
                data = event.toMap()
            )
        )
    }
}
