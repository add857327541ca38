/*
 * Adds extension properties that wrap a Double as a Latitude or Longitude.
 */
@file:JvmName("LocationProviderKt")

package com.syritia.adplayermp.utils

val Double.asLatitude get() = Latitude(this)
val Double.asLongitude get() = Longitude(this)
