/*
 * Converts IMA ad events into the wrapper's event types and the player's event names.
 * getManagerEvent() sorts events into SkippableChanged, Skipped or Generic. Each of these then
 * takes its name from getName().
 */
package com.syritia.adplayer.player.native_.ima

import com.google.ads.interactivemedia.v3.api.AdEvent

internal fun AdEvent.getManagerEvent() : ImaAdsManagerEvent{
    return when (type) {
        AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {
            // A missing ad counts as not skippable.
            ImaAdsManagerEvent.SkippableChanged(this, ad?.isSkippable == true)
        }
        // Every other type, including STARTED and AD_PROGRESS, becomes Generic here; the wrapper
        // builds Impression and Progress itself.
        AdEvent.AdEventType.SKIPPED -> ImaAdsManagerEvent.Skipped(this)
        else -> ImaAdsManagerEvent.Generic(this)
    }
}

// Maps IMA event types to the player's event names
internal fun AdEvent.getName() : String{
    return when (type) {
        AdEvent.AdEventType.LOADED -> "AdLoaded"
        AdEvent.AdEventType.CLICKED -> "AdClickThru"
        AdEvent.AdEventType.FIRST_QUARTILE -> "AdVideoFirstQuartile"
        AdEvent.AdEventType.MIDPOINT -> "AdVideoMidpoint"
        AdEvent.AdEventType.THIRD_QUARTILE -> "AdVideoThirdQuartile"
        AdEvent.AdEventType.COMPLETED -> "AdVideoComplete"
        AdEvent.AdEventType.STARTED -> "AdVideoStart"
        AdEvent.AdEventType.TAPPED -> "AdInteraction"
        AdEvent.AdEventType.LOG -> "AdLog"
        AdEvent.AdEventType.PAUSED -> "AdPaused"
        AdEvent.AdEventType.RESUMED -> "AdPlaying"
        AdEvent.AdEventType.SKIPPED -> "AdSkipped"
        AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> "SKIPPABLE_STATE_CHANGED"
        AdEvent.AdEventType.ALL_ADS_COMPLETED -> "AdStopped"
        AdEvent.AdEventType.AD_PROGRESS -> "AdRemainingTimeChange"
        else -> type.name
    }
}
