package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DiProvidable

/**
 * Both location getters are nullable, so callers must handle the case where no location is
 * available.
 */
interface LocationProvider : DiProvidable {
    /**
     * Load location to be used in following ticks.
     */
    fun loadLastKnownLocation()

    /**
     * Get the latest generated location by the context OS.
     */
    val lastKnownLiveLocation: SdkLocation?

    /**
     * Get the latest saved location by the context OS.
     */
    val lastKnownSavedLocation: SdkLocation?

    /**
     * True if device has location permission.
     */
    val isLocationPermission: Boolean
}
