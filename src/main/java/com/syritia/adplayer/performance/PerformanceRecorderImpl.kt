/*
 * Forwards each recorder call to PerformanceTracing, unwrapping PlacementId and TagId to their
 * value so the tracers come from the debug bridge. It keeps no state of its own.
 */
package com.syritia.adplayer.performance

import com.syritia.adplayermp.PlacementId
import com.syritia.adplayer.TagId
import com.syritia.debugbridge.performance.PerformanceTracing
import com.syritia.debugbridge.performance.PlacementTracer
import com.syritia.debugbridge.performance.TagTracer

internal class PerformanceRecorderImpl : PerformanceRecorder {

    override fun tracePlacement(placementId: PlacementId): PlacementTracer = PerformanceTracing.tracePlacement(placementId.value)

    override fun traceTag(tagId: TagId): TagTracer = PerformanceTracing.traceTag(tagId.value)

    override fun info(event: String) = PerformanceTracing.info(event)
}
