/*
 * Central registry for performance tracing. It keeps started tag and placement tracers by id, the
 * sequence rules checked on tag events, and a logger whose error path also notifies an optional
 * observer. A tracer is stored only once its start() runs, so lookups made before that build a new
 * instance each time.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock
import android.util.Log

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

object PerformanceTracing {
  internal val TAG = PerformanceTracing::class.simpleName.toString()
  /**
   * One thread, so launched rule checks run one at a time in launch order.
   */
  internal val coroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
  internal val startTime: Long = SystemClock.elapsedRealtime()

  internal val tagTracers = mutableMapOf<String, TagTracer>()
  internal val placementTracers = mutableMapOf<String, PlacementTracer>()

  var errorsObserver: ((message: String) -> Unit)? = null

  fun error(event: String) {
    Log.e(TAG, "[error]: $event [${SystemClock.elapsedRealtime() - startTime} ms from start]")
    errorsObserver?.invoke(event)
  }

  fun info(event: String) {
    Log.d(TAG, "[info]: $event [${SystemClock.elapsedRealtime() - startTime} ms from start]")
  }

  fun tracePlacement(placementId: String): PlacementTracer =
      placementTracers.getOrElse(getPlacementTracerId(placementId)) {
        PlacementTracer(placementId)
      }

  fun traceTag(tagId: String): TagTracer =
      tagTracers.getOrElse(getTagTracerId(tagId)) { TagTracer(tagId) }

  internal val tagRules = mutableListOf<SequenceRule>()

  fun addTagRule(rule: SequenceRule) {
    tagRules += rule
  }
}
