/*
 * Rule that flags an event of the given class arriving at least timeDifference ms after the
 * previous one. For example, with a limit of 500 and times 1000 then 1700, the gap is 700, so a
 * message is returned.
 */
package com.syritia.debugbridge.performance

import kotlin.reflect.KClass

open class TimeDiffSequenceRule(
    override val name: String,
    val event: KClass<out TracedEvent>,
    private val timeDifference: Long,
) : SequenceRule {
  override fun assert(event: TracedEvent, previousEvent: TracedEvent): String? =
      if (event::class == this.event && event.time - previousEvent.time >= timeDifference) {
        "Expected ${event::class.simpleName} to take ${timeDifference.formatDurationMilli()} to complete but it took ${(event.time - previousEvent.time).formatDurationMilli()}"
      } else {
        null
      }
}
