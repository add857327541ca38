/*
 * Tracer for a tag that registers itself on start(), logs TagRequested first, and checks each
 * later event against every tag sequence rule.
 */
package com.syritia.debugbridge.performance

import kotlinx.coroutines.launch

open class TagTracer(val tagId: String) : BaseTracer(getTagTracerId(tagId)) {
  public override fun start() {
    super.start()

    PerformanceTracing.tagTracers[id] = this

    event(TagEvent.TagRequested())
  }

  fun event(event: TagEvent) {
    // Read before super.event(), which overwrites lastEvent with the new event.
    val prevEvent = lastEvent

    super.event(event)

    if (prevEvent != null) {
      // The sequence rules are checked on the tracing scope, off the caller's thread.
      PerformanceTracing.coroutineScope.launch {
        for (rule in PerformanceTracing.tagRules) {
          val message = rule.assert(event, prevEvent) ?: continue

          PerformanceTracing.error(message)
        }
      }
    }
  }
}
