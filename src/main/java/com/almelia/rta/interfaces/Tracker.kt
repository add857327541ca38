/*
 * Single-method contract for accepting an event; RTAClient implements it.
 */
package com.almelia.rta.interfaces

import com.almelia.rta.model.Event

interface Tracker {

  fun track(event: Event)

}
