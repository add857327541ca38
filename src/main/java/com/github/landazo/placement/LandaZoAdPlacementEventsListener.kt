/*
 * A callback that receives each placement event. As a fun interface, it can be supplied as a
 * lambda.
 */
package com.github.landazo.placement

fun interface LandaZoAdPlacementEventsListener {
    fun onAdPlacementEvent(event: LandaZoAdPlacementEvent)
}
