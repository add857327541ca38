/*
 * Tracer for a placement that registers itself on start() and records Created as its first event.
 */
package com.syritia.debugbridge.performance

open class PlacementTracer(val placementId: String) : BaseTracer(getPlacementTracerId(placementId)) {
  public override fun start() {
    super.start()

    PerformanceTracing.placementTracers[id] = this

    event(PlacementEvent.Created())
  }

  fun event(event: PlacementEvent) {
    super.event(event)
  }
}
