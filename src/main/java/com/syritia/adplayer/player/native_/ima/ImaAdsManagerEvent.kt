/*
 * Wraps IMA ad events and ad errors as typed events, each with a player-facing name: most kinds
 * take it from getName(), while Error and Impression use fixed strings.
 */
package com.syritia.adplayer.player.native_.ima

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent

sealed class ImaAdsManagerEvent(val name: String) {
    class Progress(val event: AdEvent, val remainingSec: Float, val currentSec: Float)
        : ImaAdsManagerEvent(event.getName())
    class SkippableChanged(val event: AdEvent, val isSkippable: Boolean)
        : ImaAdsManagerEvent(event.getName())
    class Generic(val event: AdEvent) : ImaAdsManagerEvent(event.getName())
    class Error(val error: AdErrorEvent) : ImaAdsManagerEvent("AdError")
    class Impression(val event: AdEvent) : ImaAdsManagerEvent("AdImpression")
    class Skipped(val event: AdEvent) : ImaAdsManagerEvent(event.getName())


    /**
     * Equality and hashing look only at the runtime class, so two Progress events with different
     * times compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return this::class.hashCode()
    }

    override fun toString(): String {
        return "${this::class.simpleName}(name='$name')"
    }
}
