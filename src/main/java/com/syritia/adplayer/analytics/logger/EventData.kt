/*
 * One analytics event: time, type, and a payload whose values may be null.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.analytics.AnalyticsEventType

internal data class EventData(
    val timeEpochUtc: Long,
    val type: AnalyticsEventType,
    val data: Map<String, Any?>
)
