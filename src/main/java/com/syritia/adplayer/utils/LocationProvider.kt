/*
 * Turns Android Location fixes into SdkLocation values and saves one SdkLocation in
 * persistentStorage under five separate keys. It reads the value back only when all five keys are
 * present. One module-wide LocationProvider instance exposes the saved and live locations.
 */
package com.syritia.adplayer.utils

import com.syritia.adplayermp.utils.Latitude
import com.syritia.adplayermp.utils.Longitude
import com.syritia.adplayermp.utils.SdkLocation
import android.location.Location
import android.os.SystemClock
import java.util.concurrent.TimeUnit

internal interface LocationProvider {
  val lastKnownSavedLocation: SdkLocation?
  val lastKnownLiveLocation: SdkLocation?
  val isLocationPermission: Boolean

  fun loadLastKnownLocation()
}

internal val globalLocationProvider: LocationProvider = LocationProviderImpl()

internal val Double.asLatitude: Latitude
  get() = Latitude(this)

internal val Double.asLongitude: Longitude
  get() = Longitude(this)

internal val Location.shortDescription: String
  get() = "[$latitude,$longitude]"

internal val Location.longDescription: String
  get() = "[$latitude,$longitude] ($accuracy) - $provider - age milli: $ageMilli"

internal val Location.ageMilli: Long
  get() {
    // Both timestamps are on the elapsed-realtime clock, so wall-clock changes do not affect the
    // age. For example, now at 5_000_000_000 ns and the fix at 2_000_000_000 ns gives 3000 ms.
    return TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos)
  }

internal val Location.asSdkLocation: SdkLocation
  get() = SdkLocation(
    latitude = latitude.asLatitude,
    longitude = longitude.asLongitude,
    accuracyMeters = accuracy,
    provider = provider ?: "unknown",
    ageMilli = ageMilli,
  )

internal fun putSdkLocation(location: SdkLocation) {
  persistentStorage.edit {
    putDouble(SDK_LOCATION_LATITUDE_KEY, location.latitude.value)
    putDouble(SDK_LOCATION_LONGITUDE_KEY, location.longitude.value)
    putFloat(SDK_LOCATION_ACCURACY_KEY, location.accuracyMeters)
    putString(SDK_LOCATION_PROVIDER_KEY, location.provider)
    // The age is saved as it was at save time, so a reloaded location does not grow older.
    putLong(SDK_LOCATION_AGE_KEY, location.ageMilli)
  }
}

internal fun getSdkLocation(): SdkLocation? {
  val sdkLocationKeys = arrayOf(
    SDK_LOCATION_LATITUDE_KEY,
    SDK_LOCATION_LONGITUDE_KEY,
    SDK_LOCATION_ACCURACY_KEY,
    SDK_LOCATION_AGE_KEY,
    SDK_LOCATION_PROVIDER_KEY,
  )
  val storage = persistentStorage
  // If any key is missing, the result is null instead of a location partly filled with defaults.
  // The fallback values below therefore only satisfy the getter signatures.
  if (!sdkLocationKeys.all {
      storage.contains(it)
    }) return null

  return SdkLocation(
    latitude = persistentStorage.getDouble(SDK_LOCATION_LATITUDE_KEY, 0.0).asLatitude,
    longitude = persistentStorage.getDouble(SDK_LOCATION_LONGITUDE_KEY, 0.0).asLongitude,
    accuracyMeters = persistentStorage.getFloat(SDK_LOCATION_ACCURACY_KEY, 0f),
    provider = persistentStorage.getString(SDK_LOCATION_PROVIDER_KEY, "unknown"),
    ageMilli = persistentStorage.getLong(SDK_LOCATION_AGE_KEY, 0L),
  )
}

private const val SDK_LOCATION_LATITUDE_KEY = "sdk_location_latitude"
private const val SDK_LOCATION_LONGITUDE_KEY = "sdk_location_longitude"
private const val SDK_LOCATION_ACCURACY_KEY = "sdk_location_accuracy"
private const val SDK_LOCATION_PROVIDER_KEY = "sdk_location_provider"
private const val SDK_LOCATION_AGE_KEY = "sdk_location_age"
