/*
 * Base tracer that logs timed events under its id. It accepts events only after start() has run
 * once, and measures each event against the one before it and against the tracing start time.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock
import android.util.Log

open class BaseTracer(override val id: String) : Tracer {
  private var wasStarted = false
  protected var lastEvent: TracedEvent? = null

  private fun print(message: String) {
    Log.d(PerformanceTracing.TAG, "$id: $message")
  }

  protected fun event(event: TracedEvent) {
    if (!wasStarted) {
      Log.e(PerformanceTracing.TAG, "Tracer $id wasn't started! (event: $event)")
      return
    }

    val now = SystemClock.elapsedRealtime()
    // The first event has no predecessor, so its gap is now minus now, which is 0 ms.
    val timeSinceLastEvent = now - (lastEvent?.time ?: now)

    print(
        "$event [${timeSinceLastEvent.formatDurationMilli()} since last event] [${now - PerformanceTracing.startTime} ms from start]",
    )

    lastEvent = event
  }

  protected open fun start() {
    if (wasStarted) {
      Log.e(PerformanceTracing.TAG, "Tracer $id already started")
      return
    }

    wasStarted = true
  }
}
