/*
 * Placement lifecycle events for PlacementTracer. Each instance stamps its time from
 * SystemClock.elapsedRealtime() when it is constructed, so create it at the moment the event
 * happens; it prints as its name.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock

sealed class PlacementEvent(name: String) : TracedEvent(name, SystemClock.elapsedRealtime()) {
  override fun toString(): String = name

  class Created : PlacementEvent("placement created")

  class TagAttached(tagId: String) : PlacementEvent("tag ${tagId} attached to placement")

  class TagAvailable(tagId: String) : PlacementEvent("tag ${tagId} available for placement")

  class Attached : PlacementEvent("placement attached")

  class Detached : PlacementEvent("placement detached")

  class InView : PlacementEvent("placement in view")

  class OutOfView : PlacementEvent("placement out of view")
}
