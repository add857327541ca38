/*
 * Pairs a device token with an optional previous token, null by default, and an android platform
 * tag.
 */
package com.melteno.hulksdk.network.data

internal data class PushSubscription(
    val deviceToken: String,
    val oldDeviceToken: String? = null,
    val appPlatform: String ="android"
)
