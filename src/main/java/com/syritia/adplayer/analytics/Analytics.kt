/*
 * Contract for the SDK's analytics hub: startup, event delivery (background or blocking) and
 * session end.
 */
package com.syritia.adplayer.analytics

internal interface Analytics {
    fun start()
    fun onAnalyticsEvent(event: AnalyticsEvent)
    fun onAnalyticsEventSync(event: AnalyticsEvent)
    suspend fun onSessionEnded()
}
