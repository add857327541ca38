/*
 * Outcome, elapsed time and try number of one tag initialization.
 */
package com.syritia.adplayer.analytics.statistics

internal data class TagInitializeData(
    val initializeSuccess: Boolean,
    val durationMilli: Long,
    val attempts: Int,
)
