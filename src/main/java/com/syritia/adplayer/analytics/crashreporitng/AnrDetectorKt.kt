@file:JvmName("AnrDetectorKt")

package com.syritia.adplayer.analytics.crashreporitng

/**
 * Global instance of [AnrDetector] used to monitor application responsiveness.
 *
 * This instance provides a custom implementation of an ANR detection mechanism, leveraging two background workers - a tracker worker and a main thread worker.
 * 
 * Purpose:
 * - Detects potential ANR issues caused by unresponsiveness in the application.
 * - Provides a lightweight, self-contained monitoring solution.
 *
 * Usage:
 * ```
 * val anrDetector = globalAnrDetector
 * ```
 */
internal val globalAnrDetector: AnrDetector = AnrDetectorImpl()
