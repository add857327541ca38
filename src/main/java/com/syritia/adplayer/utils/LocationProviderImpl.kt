/*
 * Bridges Android location fixes and the SDK's SdkLocation. A fix is converted with its age
 * measured on the elapsed-realtime clock, and the five fields are saved to and restored from
 * persistent storage under fixed keys. The location provider singleton is registered in the DI
 * container while holding its lock.
 */
package com.syritia.adplayer.utils

import android.location.Location
import android.os.SystemClock
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SdkLocation
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

private const val SDK_LOCATION_LATITUDE_KEY = "sdk_location_latitude"
private const val SDK_LOCATION_LONGITUDE_KEY = "sdk_location_longitude"
private const val SDK_LOCATION_ACCURACY_KEY = "sdk_location_accuracy"
private const val SDK_LOCATION_PROVIDER_KEY = "sdk_location_provider"
private const val SDK_LOCATION_AGE_KEY = "sdk_location_age"

internal fun PersistentStorage.getSdkLocation(): SdkLocation? {
    // Restores only when all five keys exist, so the defaults passed to the getters below act
    // purely as type fallbacks.
    if (!containsAll(SDK_LOCATION_LATITUDE_KEY, SDK_LOCATION_LONGITUDE_KEY, SDK_LOCATION_ACCURACY_KEY, SDK_LOCATION_AGE_KEY,
            SDK_LOCATION_PROVIDER_KEY))
        return null
    return SdkLocation(
        latitude = getDouble(SDK_LOCATION_LATITUDE_KEY, 0.0).asLatitude,
        longitude = getDouble(SDK_LOCATION_LONGITUDE_KEY, 0.0).asLongitude,
        accuracyMeters = getFloat(SDK_LOCATION_ACCURACY_KEY, 0.0f),
        ageMilli = getLong(SDK_LOCATION_AGE_KEY, 0),
        provider = getString(SDK_LOCATION_PROVIDER_KEY, "unknown"),
    )
}

internal fun PersistentStorage.putSdkLocation(location: SdkLocation) {
    // Each key written here is one that getSdkLocation requires, so a saved fix becomes restorable
    // once this batch has stored all five.
    batch {
        putDouble(SDK_LOCATION_LATITUDE_KEY, location.latitude.value)
        putDouble(SDK_LOCATION_LONGITUDE_KEY, location.longitude.value)
        putFloat(SDK_LOCATION_ACCURACY_KEY, location.accuracyMeters)
        putString(SDK_LOCATION_PROVIDER_KEY, location.provider)
        // The age stored is the age at save time and is returned unchanged on restore, not
        // advanced by the time since saving.
        putLong(SDK_LOCATION_AGE_KEY, location.ageMilli)
    }
}

/**
 * Both timestamps use the elapsed-realtime clock, which keeps counting through sleep; for example,
 * now at 5,000,000,000 ns minus a fix at 2,000,000,000 ns gives 3000 ms.
 */
internal fun Location.getAgeMilli() = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - this.elapsedRealtimeNanos)

internal fun Location.getAsSdkLocation() = SdkLocation(
    latitude = this.latitude.asLatitude,
    longitude = this.longitude.asLongitude,
    accuracyMeters = this.accuracy,
    ageMilli = getAgeMilli(),
    provider = this.provider ?: "unknown",
)

internal fun Location.getLongDescription() = "[${this.latitude},${this.longitude}] (${this.accuracy}) - ${this.provider} - age milli: ${this.getAgeMilli()}"

internal fun initLocationProvider() {
    // If the container has already finished initializing, the type name is first recorded as a
    // late registration, all while holding the shared DI lock.
    lock.lock.withLock {
        // Keep track of registrations made after the DI initialization has finished
        if (diInitFinished) {
            registersAfterInit.add(LocationProvider::class.simpleName ?: "unknown")
        }

        // register the LocationProvider dependency
        di.registerSingleton(LocationProvider::class, null) { LocationProviderImpl() }
    }
}
