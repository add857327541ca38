/*
 * Declares the read-only device, app, SDK, OS, network, battery and display facts that an
 * implementation must supply. The nullable properties are the ones an implementation may leave
 * unreported, so callers must handle null for them.
 */
package com.syritia.adplayer.utils

import com.syritia.adplayermp.utils.DisplayData

internal interface DeviceInformationResolver {
  val orientation: Int
  val locale: String?
  val sdkVersionFullName: String
  val sdkVersionName: String
  val sdkVersionCode: Int
  val sdkVersionPurpose: String
  val sdkVersionCompatibility: String
  val sdkDebug: Boolean
  val appName: String?
  val appVersionName: String?
  val appVersionCode: Long?
  val appDebug: Boolean
  val bundleId: String
  val playerApiVersion: String
  val sdkPlatform: String
  val userAgent: String?
  val totalRam: Long?
  val availableRam: Long?
  val osApiLevel: Int
  val osVersion: Double?
  val connectionType: String?
  val carrier: String?
  val batteryLevel: Float?
  val isBatterySaving: Boolean?
  val country: String?
  val manufacturer: String
  val model: String
  val displayData: DisplayData
}
