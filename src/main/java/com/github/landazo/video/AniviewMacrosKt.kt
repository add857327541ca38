/*
 * Builds the custom macro map attached to each video tag configuration from the ad setup, the
 * campaign and the page ID.
 */
@file:JvmName("AniviewMacrosKt")

package com.github.landazo.video

import com.github.landazo.BuildConfiguration
import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.AdSetup
import com.github.landazo.platform.DeviceType
import com.github.landazo.platform.PlatformType
import com.github.landazo.platform.deviceType
import com.github.landazo.platform.platformType

internal fun AdSetup.aniviewMacros(campaign: AdCampaign, pageId: String): Map<String, String> {
    // Built from platform and device type, for example "Android-Tablet". An unlisted platform or
    // device leaves its part out, so the value may be empty or just "iOS-".
    var cdim3 = ""

    when (platformType) {
        PlatformType.IOs -> cdim3 += "iOS-"
        PlatformType.Android -> cdim3 += "Android-"
        else -> {}
    }
    when(deviceType()) {
        DeviceType.PHONE -> cdim3 += "Phone"
        DeviceType.TABLET -> cdim3 += "Tablet"
        else -> {}
    }

    // Encodes the campaign's grid position: row 2, column 5 gives "row2-column5".
    val cdim7 = "row${campaign.identifier.row}-column${campaign.identifier.column}"


    return mapOf(
        "AV_CDIM1" to spotId,
        "AV_CDIM2" to cdim3,
        "AV_CDIM3" to "independent_ad",
        "AV_CDIM4" to pageId,
        "AV_CDIM5" to monetizationId,
        "AV_CDIM7" to cdim7,
        "AV_CDIM9" to mcmNetworkId,
        "AV_CDIM10" to "v${BuildConfiguration.versionName}",
        "AV_CDIM12" to campaign.isSticky.toString(),
        "AV_CDIM15" to campaign.isTakeover.toString(),
        "AV_SCHAIN" to "1.0,1!adnetwork.example,$sellerId,1,,,"
    )
}
