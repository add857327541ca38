/*
 * Turns a decoded spot response into an AdSetup by converting every sdkIau campaign through
 * toAdCampaign. The display and video parts of each campaign go through toAdUnitSetup and the size
 * helpers. Failures inside a single campaign are caught, logged through the file-level logger and
 * drop only that campaign. The whole conversion throws only when the campaign list is missing,
 * empty or yields no usable campaign.
 */
@file:JvmName("LandaZoEndpointKt")

package com.github.landazo.adsetup

import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.platformLog
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Throws when sdkIau is null or empty, and again when every campaign maps to null; a missing
 * clientIp becomes an empty string.
 */
internal fun LandaZoResponseV2.toAdSetup(): AdSetup {
    val campaigns = (campaigns.sdkIau?.takeIf { it.isNotEmpty() } ?: throw Exception("no campaigns"))
        .mapNotNull { campaign ->
            campaign.toAdCampaign(spot.pubSpotId)
        }.takeIf { it.isNotEmpty() } ?: throw Exception("failed to parse campaigns")

    return AdSetup(
        spot.pubSpotId,
        this.monetizationId,
        spot.mcmNetworkId,
        spot.sellerId,
        this.clientIp.orEmpty(),
        campaigns
    )
}

/**
 * Returns null when the slot is missing, when neither a qualifying video nor a display block is
 * present, or when any step throws. Video takes precedence: it needs a non-null video code and a
 * video type equal to "aniview" ignoring case, otherwise the display block is used.
 */
private fun LandaZoResponseCampaign.toAdCampaign(pubSpotId: String): AdCampaign? {
    try {
        val identifier = CampaignIdentifier(row = slot?.row ?: return null, column = slot.column)

        if (video?.code != null && video.type.equals("aniview", true)) {
            return AdCampaign.Video(
                id = id,
                type = this.type,
                identifier = identifier,
                isSticky = this.isSticky == true,
                isTakeover = this.isVideoTakeover == true,
                displayAd = displayBeforeVideo?.toAdUnitSetup(
                    identifier = identifier,
                    iauSdkSpotId = pubSpotId
                ),
                videoAd = video.run {
                    AdUnitSetup.Video(
                        id = video.id,
                        type = video.type,
                        size = video.size.toAdUnitSize(),
                        campaignIdentifier = identifier,
                        publisherId = video.code.publisherId,
                        tagId = video.code.tagId,
                        channelId = video.code.channelId,
                    )
                },
                displayAdAfterVideo = passback?.toAdUnitSetup(identifier, pubSpotId)
            )
        }

        if (this.display != null) {
            return AdCampaign.Display(
                id = this.id,
                type = this.type,
                identifier = identifier,
                isSticky = isSticky == true,
                isTakeover = isVideoTakeover == true,
                displayAd = this.display.toAdUnitSetup(identifier, pubSpotId)
            )
        }
    } catch (error: Throwable) {
        val message = "toAdCampaign: failed to parse campaign: ${error.message}"
        // Prefix the message with the logger's prefix when one is set
        platformLog(
            log.tag,
            if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
            Severity.Error,
            error
        )
    }

    return null
}

/**
 * profileId.toInt() throws on non-numeric text, which the caller's catch turns into a dropped
 * campaign. Invalid entries in sizes are skipped. A missing visibility delay becomes zero, and for
 * example 1500 becomes 1.5 seconds.
 */
private fun LandaZoResponseV2Display.toAdUnitSetup(identifier: CampaignIdentifier, iauSdkSpotId: String): AdUnitSetup.Display =
    AdUnitSetup.Display(
        id = this.id,
        type = this.type,
        size = this.size.toAdUnitSize(),
        campaignIdentifier = identifier,
        adUnitId = this.code.adUnitId,
        publisherId = this.code.publisherId,
        profileId = this.code.profileId.toInt(),
        owAdUnit = this.code.owAdUnit,
        sizes = this.code.sizes?.mapNotNull { size -> size.toAdUnitSize() } ?: emptyList(),
        iauSdkSpotId = iauSdkSpotId,
        videoFloorPrice = this.code.videoFloorPrice,
        keyValues = this.code.keyValues ?: emptyMap(),
        autoRefresh = this.code.displayAutoRefresh.toDisplayAutoRefresh(),
        intentIqEnabled = this.code.intentIqEnabled == true,
        geoEdgeApiKey = this.code.geoEdgeApiKey.orEmpty(),
        geoEdgeEnabled = this.code.geoEdgeEnabled == true,
        mpvVisibilityDelay = this.code.mpvVisibilityDelayMillis
            ?.toDuration(DurationUnit.MILLISECONDS)
            ?: Duration.ZERO,
    )

/**
 * Accepts plain or px-suffixed numbers: "300px" and "300" both give 300, while "auto", "0px" or
 * "-5px" give null.
 */
private fun LandaZoResponseV2Size.toAdUnitSize(): AdUnitSize? {
    val width = width.pxSizeToInt()
    val height = height.pxSizeToInt()
    if (width == null || width <= 0 || height == null || height <= 0) {
        return null
    }
    return AdUnitSize(width = width, height = height)
}

private fun LandaZoResponseV2SizeInt.toAdUnitSize(): AdUnitSize? {
    if (width <= 0 || height <= 0) {
        return null
    }
    return AdUnitSize(width = width, height = height)
}

private fun String.pxSizeToInt(): Int? {
    val size = removeSuffix("px")
    return size.toIntOrNull()
}

/**
 * A missing block or field falls back to a limit of 7, a zero-second timeout and refreshing only
 * when visible; a timeout of 30 becomes 30 seconds.
 */
private fun LandaZoDisplayAutoRefresh?.toDisplayAutoRefresh(): DisplayAutoRefresh =
    DisplayAutoRefresh(
        limit = this?.limit ?: 7,
        timeout = (this?.timeout ?: 0).toDuration(DurationUnit.SECONDS),
        onlyWhenVisible = this?.onlyWhenVisible ?: true
    )

/**
 * Tags the errors that toAdCampaign logs.
 */
private val log = Logger("LandaZoEndpoint")
