package com.syritia.adplayer

/**
 * Represents an analytics event that can be tracked and sent to the analytics system.
 * 
 * This data class encapsulates both the metric name and associated dimensions
 * for event tracking. An analytics event has [metric] as its name and a set of
 * [dimensions] as data.
 *
 * @property metric The name of the metric being tracked
 * @property dimensions A map of contextual data associated with the metric
 */
data class AdPlayerAnalyticEvent(
    val metric: String,
    val dimensions: Map<String, String>
)
