/*
 * Pairs each reporter kind with its log and DI key and its failure-flag storage key.
 */
package com.syritia.adplayer.analytics.logger

internal enum class RealtimeReporterType(val diKey: String, val storageKey: String) {
    ANALYTICS("Analytics", "KEY_ANALYTICS_REPORTING_FAILURE"),
    CRASH("Crash", "KEY_CRASH_REPORTING_FAILURE")
}
