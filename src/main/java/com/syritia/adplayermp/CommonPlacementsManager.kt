/*
 * Tracks an exposure number for each live placement and publishes the placement with the highest
 * exposure as pickedPlacement. Placements must be registered with onPlacementCreated before their
 * updates count.
 */
package com.syritia.adplayermp

import com.syritia.adplayermp.platform.logd

import kotlinx.coroutines.flow.MutableStateFlow

internal object CommonPlacementsManager {
    /**
     * Exposure per placement id; a key exists only between creation and destruction.
     */
    private val exposures = mutableMapOf<String, Int>()

    // The placement that currently has the highest exposure
    val pickedPlacement = MutableStateFlow<String?>(null)

    init {
        logd("CommonPlacementsManager", "CommonPlacementsManager created")
    }

    fun onExposureUpdated(placementId: String, exposure: Int) {
        // Updates for unregistered ids are logged and ignored.
        if (exposures.containsKey(placementId)) {
            exposures[placementId] = exposure
        } else {
            logd("CommonPlacementsManager", "onExposureUpdated: placementId not found")
            return
        }

        // On a tie the latest updated placement wins: with A at 5 and B updated to 5, B is picked.
        val isMax = exposure == exposures.values.maxOrNull()

        if (isMax) {
            pickedPlacement.value = placementId
        }
    }

    fun onPlacementCreated(placementId: String) {
        // New or re-created placements start at zero exposure.
        exposures[placementId] = 0
    }

    fun onPlacementDestroyed(placementId: String) {
        exposures.remove(placementId)
    }
}
