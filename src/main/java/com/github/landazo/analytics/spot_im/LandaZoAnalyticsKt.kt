/*
 * Builds analytics events and hands them to whatever LandaZoAnalytics the Koin root scope
 * provides, and maps video content events onto Aniview event types. JvmName fixes the Java facade
 * class name. There is no @JvmOverloads, so Java callers must pass all six arguments.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
@file:JvmName("LandaZoAnalyticsKt")

package com.github.landazo.analytics.spot_im

import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.dependencyinjection.koin
import com.github.landazo.placement.ContentEvents

/**
 * Fire-and-forget: the event is silently dropped when Koin is not started or no LandaZoAnalytics is
 * in the root scope.
 */
fun sendAnalyticsEvent(
    type: LandaZoAnalyticsEventType,
    adCallId: String? = null,
    placementId: String? = null,
    campaignId: CampaignIdentifier? = null,
    adUnitSetup: AdUnitSetup? = null,
    additionalInfo: LandaZoAnalyticsInfo? = null
) {
    // Each step is a safe call, so a missing Koin instance, root scope or binding ends the chain
    // before the event object is even constructed.
    koin
        ?.scopeRegistry
        ?.rootScope
        ?.getOrNull<LandaZoAnalytics>()
        ?.send(
            LandaZoAnalyticsEvent(
                type,
                adCallId,
                placementId,
                campaignId,
                adUnitSetup,
                additionalInfo
            )
        )
}

/**
 * Returns null for any other Video subtype, so callers can skip it. An Error whose message equals
 * "errorlimit" counts as EngineDone rather than EngineError.
 */
internal fun ContentEvents.Video.toLandaZoAnalyticsEventType(): LandaZoAnalyticsEventType? {
    return when (this) {
        is ContentEvents.Video.ClickThrough -> LandaZoAnalyticsEventType.AniviewAdClickThroughVideo
        is ContentEvents.Video.Closed -> LandaZoAnalyticsEventType.AniviewEngineClosed
        is ContentEvents.Video.Error -> if (message == "errorlimit") LandaZoAnalyticsEventType.AniviewEngineDone else LandaZoAnalyticsEventType.AniviewEngineError
        is ContentEvents.Video.Impression -> LandaZoAnalyticsEventType.AniviewEngineImpression
        is ContentEvents.Video.Inventory -> LandaZoAnalyticsEventType.AniviewAdInventoryVideo
        is ContentEvents.Video.SourceLoaded -> LandaZoAnalyticsEventType.AniviewEngineInitialized
        is ContentEvents.Video.ViewableImpression -> LandaZoAnalyticsEventType.AniviewImpressionViewable
        else -> null
    }
}
