/*
 * Holds one location fix with its accuracy in meters, provider and age in milliseconds.
 */
package com.syritia.adplayermp.utils

data class SdkLocation(
    val latitude: Latitude,
    val longitude: Longitude,
    val accuracyMeters: Float,
    val provider: String,
    val ageMilli: Long,
)
