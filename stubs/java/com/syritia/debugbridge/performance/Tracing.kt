// Stand-in for the AdPlayer debug bridge: the base types of its performance tracing.
package com.syritia.debugbridge.performance

interface Tracer {
    val id: String
}

abstract class TracedEvent(val name: String, val time: Long)

interface SequenceRule {
    val name: String

    /**
     * A message when the rule is broken, null when it holds.
     */
    fun assert(event: TracedEvent, previousEvent: TracedEvent): String?
}

fun Long.formatDurationMilli(): String = "$this ms"
