/*
 * Describes the app, SDK, device, network, OS, battery and display facts that an implementation
 * must report. The companion constants hold the SDK's own version values. The full name joins the
 * version name, compatibility and purpose with hyphens, giving "1.7.5-beta12-current-publish".
 */
package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DiProvidable

interface DeviceInformationResolver : DiProvidable {

    companion object {
        const val playerApiVersion = "2.7.0"
        const val sdkVersionCode = 38
        const val sdkVersionName = "1.7.5-beta12"
        const val sdkVersionCompatibility = "current"
        const val sdkVersionPurpose = "publish"
        const val sdkVersionFullName = "$sdkVersionName-$sdkVersionCompatibility-$sdkVersionPurpose"
    }

    val playerApiVersion: String
    val sdkVersionCode: Int
    val sdkVersionName: String
    val sdkVersionCompatibility: String
    val sdkVersionPurpose: String
    val sdkVersionFullName: String

    val userAgent: String
    val appDebug: Boolean
    /**
     * This member and the other nullable ones may return null, so callers must handle a missing
     * value.
     */
    val appVersionCode: Long?
    val appVersionName: String
    val appName: String
    val sdkPlatform: String
    val sdkDebug: Boolean
    val deviceName: String
    val model: String
    val manufacturer: String
    val orientation: Int
    val availableRam: Long?
    val totalRam: Long?
    val country: String
    val locale: String
    val connectionType: String

    val carrier: String
    val ipAddress: String

    val osVersion: Double?
    val osApiLevel: Int
    val batteryLevel: Float?
    val isBatterySaving: Boolean?

    val displayData: DisplayData

    val bundleId: String
}
