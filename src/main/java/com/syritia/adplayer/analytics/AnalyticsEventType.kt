/*
 * Kinds of analytics event; fromOrdinal maps a stored ordinal back to its value, so reordering
 * entries changes that mapping.
 */
package com.syritia.adplayer.analytics

enum class AnalyticsEventType {
    DEBUG,
    API,
    EXTERNAL,
    SESSION_START,
    SESSION_END,
    MISUSE,
    ERROR,
    EXCEPTION;

    companion object {
        /**
         * Any ordinal outside 0 to 7, including negative ones, yields null instead of throwing.
         */
        fun fromOrdinal(ordinal: Int): AnalyticsEventType? = entries.getOrNull(ordinal)
    }
}
