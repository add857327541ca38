package com.syritia.adplayer.analytics.logger

internal interface RealtimeReporter {
    fun start()
    /**
     * Called by the provider, the service and the worker around background reporting.
     */
    fun onWorkReportingFailed()
}
