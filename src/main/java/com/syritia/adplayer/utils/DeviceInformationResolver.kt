package com.syritia.adplayer.utils

/**
 * Device, app and SDK facts. Callers must handle null from the nullable members: app version code,
 * RAM, OS version, carrier and battery readings.
 */
internal interface DeviceInformationResolver {
  fun getOrientation(): Int
  fun getLocale(): String
  fun getSdkVersionFullName(): String
  fun getSdkVersionName(): String
  fun getSdkVersionCode(): Int
  fun getSdkVersionPurpose(): String
  fun getSdkVersionCompatibility(): String
  fun getSdkDebug(): Boolean
  fun getAppName(): String
  fun getAppVersionName(): String
  fun getAppVersionCode(): Long?
  fun getAppDebug(): Boolean
  fun getBundleId(): String
  fun getPlayerApiVersion(): String
  fun getSdkPlatform(): String
  fun getUserAgent(): String
  fun getTotalRam(): Long?
  fun getAvailableRam(): Long?
  fun getOsApiLevel(): Int
  fun getOsVersion(): Double?
  fun getConnectionType(): String
  fun getCarrier(): String?
  fun getBatteryLevel(): Float?
  fun isBatterySaving(): Boolean?
  fun getCountry(): String
  fun getManufacturer(): String
  fun getModel(): String
  fun getDisplayData(): DisplayData
}
