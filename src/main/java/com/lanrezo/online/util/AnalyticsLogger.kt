package com.lanrezo.online.util

import android.os.Bundle

/**
 * A logger of analytics.
 */
interface AnalyticsLogger {
    /**
     * The default body does nothing, so implementers override it only if they need the event.
     */
    fun logEvent(event: String, params: Bundle) = Unit
}
