package com.github.landazo.utils

import kotlin.time.Duration

/**
 * Wrapper for [kotlin.time.Duration].
 */
data class DurationWrapper internal constructor(internal val value: Duration) {
    /**
     * The duration in whole milliseconds.
     */
    val inWholeMilliseconds: Long get() = value.inWholeMilliseconds
}
