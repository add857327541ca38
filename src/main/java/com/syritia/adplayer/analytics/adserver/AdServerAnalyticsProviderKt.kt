/*
 * Maps analytics events to the ad-server event code sent as the e parameter and to the optional
 * duration sent as d42. getMetric decides whether doSendEvent reports an event at all: any type
 * without a code returns null and is skipped before queueing. getDuration only adds a value to
 * events that getMetric already let through.
 */
package com.syritia.adplayer.analytics.adserver

import com.syritia.adplayer.analytics.AnalyticsEvent

internal fun AnalyticsEvent.getMetric(): String? = when (this) {
    is AnalyticsEvent.PlacementCreated -> "AV_M22"
    is AnalyticsEvent.PlacementAttached -> "AV_M23"
    is AnalyticsEvent.PlacementDetached -> "AV_M24"
    is AnalyticsEvent.PlacementDisplayed -> "AV_M25"

    is AnalyticsEvent.PlayerCreated -> "AV_M26"
    is AnalyticsEvent.PlayerAttachedToPlacement -> "AV_M27"

    is AnalyticsEvent.TagRequested -> "AV_M28"
    is AnalyticsEvent.TagReceived -> "AV_M29"
    is AnalyticsEvent.TagRequestFailed -> "AV_M30"
    is AnalyticsEvent.PlayerReleased -> "AV_M31"

    is AnalyticsEvent.MonetizedPageView -> "AV_M32"
    is AnalyticsEvent.MonetizedPageViewNow -> "AV_M33"

    else -> null
}

/**
 * Each branch returns the millisecond field carried by that event type; unlisted types give null,
 * so no duration key is sent.
 */
internal fun AnalyticsEvent.getDuration(): Long? = when (this) {
    is AnalyticsEvent.PlayerReleased -> this.actualRetentionTimeMilli
    is AnalyticsEvent.Continuous.End -> this.durationMilli
    is AnalyticsEvent.Continuous.Failed -> this.durationMilli
    is AnalyticsEvent.PlacementHidden -> this.displayedDurationMilli
    is AnalyticsEvent.PlayerAttachedToPlacement -> this.placementDisplayedDurationMilli
    is AnalyticsEvent.PlayerDetachedFromPlacement -> this.attachedDurationMilli
    is AnalyticsEvent.MonetizedPageView -> this.placementDisplayedDurationMilli
    is AnalyticsEvent.MonetizedPageViewNow -> this.placementDisplayedDurationMilli
    is AnalyticsEvent.PlayerCreated -> this.tagExistsDurationMilli
    else -> null
}
