/*
 * Contract each analytics sink implements; the hub calls start, then passes it events and session
 * end.
 */
package com.syritia.adplayer.analytics

internal interface AnalyticsProvider {
    fun start()
    fun onAnalyticsEvent(event: AnalyticsEvent)
    suspend fun onSessionEnded()
}
