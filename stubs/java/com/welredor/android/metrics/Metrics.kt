// Stand-in for Welredor: the SDK's metrics (what the app shows and what the engine reports).
package com.welredor.android.metrics

data class SdkMetrics(
    val totalSegments: Int,
    val totalEvents: Int,
    val initTimeInMillis: Long,
    val eventsProcessingTimeInMillis: Long
)

data class Metric(val name: String, val value: Long) {
    companion object {
        fun initialisationTime(millis: Long) = Metric("initialisation_time_ms", millis)
        fun initialisation(online: Boolean) = Metric(if (online) "initialisation_online" else "initialisation_offline", 1)
        fun queryStateSizeTotalInBytes(bytes: Int) = Metric("query_state_size_bytes", bytes.toLong())
    }
}

enum class ApiFunction {
    PLAY_AD_TRACKER,
    CLICKED_AD_TRACKER,
    PAUSE_AD_TRACKER,
    COMPLETION_AD_TRACKER,
    TRACK_EVENT_AD_PROPERTIES_AD_TRACKER,
    TRACK_EVENT_AD_TRACKER,
    TRACK_AD_VIEW_MEDIA_TRACKER
}

interface MetricTracker {
    fun trackTime(block: () -> Unit, metric: (Long) -> Metric)
    fun trackMetric(metric: Metric)
    fun trackMemory()
    fun <T> trackApiCall(function: ApiFunction, block: () -> T): T
}
