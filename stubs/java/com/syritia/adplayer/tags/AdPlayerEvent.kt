// Stand-in for the AdPlayer SDK: the events a player tag reports.
package com.syritia.adplayer.tags

enum class AdPlayerEventType {
    Inventory, AdSourceLoaded, AdImpression, AdVideoFirstQuartile, AdVideoMidpoint, AdVideoThirdQuartile, AdVideoComplete, AdClickThrough, AdSkippableStateChange, AdPaused, AdPlaying, AdSkipped, AdErrorLimit, Closed, ContentPlaying, ContentVideoStart, FullScreenToggleRequested, MovedToFullscreen, MovedFromFullscreen, Error, AdError, AdVolumeChange, ContentVolumeChange,
}

/**
 * byUser marks events caused by the user, e.g. a tap on the player.
 */
sealed class AdPlayerEvent(val type: AdPlayerEventType, val byUser: Boolean = false) {
    class Inventory(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.Inventory, byUser)
    class AdSourceLoaded(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdSourceLoaded, byUser)
    class AdImpression(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdImpression, byUser)
    class AdVideoFirstQuartile(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdVideoFirstQuartile, byUser)
    class AdVideoMidpoint(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdVideoMidpoint, byUser)
    class AdVideoThirdQuartile(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdVideoThirdQuartile, byUser)
    class AdVideoComplete(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdVideoComplete, byUser)
    class AdClickThrough(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdClickThrough, byUser)
    class AdSkippableStateChange(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdSkippableStateChange, byUser)
    class AdPaused(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdPaused, byUser)
    class AdPlaying(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdPlaying, byUser)
    class AdSkipped(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdSkipped, byUser)
    class AdErrorLimit(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdErrorLimit, byUser)
    class Closed(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.Closed, byUser)
    class ContentPlaying(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.ContentPlaying, byUser)
    class ContentVideoStart(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.ContentVideoStart, byUser)
    class FullScreenToggleRequested(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.FullScreenToggleRequested, byUser)
    class MovedToFullscreen(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.MovedToFullscreen, byUser)
    class MovedFromFullscreen(byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.MovedFromFullscreen, byUser)
    class Error(val message: String?) : AdPlayerEvent(AdPlayerEventType.Error)
    class AdError(val message: String?) : AdPlayerEvent(AdPlayerEventType.AdError)
    class AdVolumeChange(val volume: Float, byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AdVolumeChange, byUser)
    class ContentVolumeChange(val volume: Float, byUser: Boolean = false) : AdPlayerEvent(AdPlayerEventType.ContentVolumeChange, byUser)

    override fun toString(): String = type.name
}
