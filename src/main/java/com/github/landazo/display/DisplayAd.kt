/*
 * Contract for one display ad: a platform view, its setup, a readiness state, a stream of content
 * events, an expiry flag and disposal.
 */
package com.github.landazo.display

import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.placement.ContentEvents

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface DisplayAd {
    val view: Any? // Platform specific type
    val setup: AdUnitSetup.Display
    val ready: StateFlow<DisplayAdStatus>
    val events: SharedFlow<ContentEvents.Display>
    val isExpired: Boolean
    fun dispose()
}
