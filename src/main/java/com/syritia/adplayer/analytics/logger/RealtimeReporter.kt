package com.syritia.adplayer.analytics.logger

internal interface RealtimeReporter {

    /**
     * Starts the reporter.
     */
    fun start()

    /**
     * Call this when work reporting fails; the failure is remembered so that the next start reports it.
     */
    fun onWorkReportingFailed()

}

/**
 * Each is created once at file initialisation, and callers share that single instance.
 */
internal val globalCrashRealtimeReporter: RealtimeReporter = CrashRealtimeReporter()
internal val globalAnalyticsRealtimeReporter: RealtimeReporter = AnalyticsRealtimeReporter()
