/*
 * Translates the ad player SDK's playing states and events into this library's AniviewTagState and
 * ContentEvents.Video values, using two stateless when-mappings.
 */
@file:JvmName("AndroidAniviewTagsProviderImplKt")

package com.github.landazo.video

import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.github.landazo.placement.ContentEvents
import com.github.landazo.placement.VideoProgress

/**
 * Collapses the SDK states into two. Playing and Display count as HaveVideo, and Initial and Ready
 * count as HaveNoVideo. NotPlaying decides by its content field, so a NotPlaying state that still
 * holds content counts as HaveVideo, while one with null content does not.
 */
public fun AdPlayerPlayingState.toAniviewTagState(): AniviewTagState =
    when (this) {
        is AdPlayerPlayingState.NotPlaying ->
            if (content == null) AniviewTagState.HaveNoVideo
            else AniviewTagState.HaveVideo
        is AdPlayerPlayingState.Playing,
        is AdPlayerPlayingState.Display -> AniviewTagState.HaveVideo

        is AdPlayerPlayingState.Initial,
        is AdPlayerPlayingState.Ready -> AniviewTagState.HaveNoVideo
    }

/**
 * Maps each listed SDK event to its matching video event. The quartile and complete events all
 * become one Progress event carrying the VideoProgress stage. Any event not listed falls through
 * to Generic with its toString text, so it is still reported rather than dropped.
 */
public fun AdPlayerEvent.toAniviewVideoEvent(): ContentEvents.Video =
    when (this) {
        is AdPlayerEvent.FullScreenToggleRequested -> ContentEvents.Video.FullScreenToggleRequested
        is AdPlayerEvent.MovedToFullscreen -> ContentEvents.Video.MovedToFullscreen
        is AdPlayerEvent.MovedFromFullscreen -> ContentEvents.Video.MovedFromFullscreen
        is AdPlayerEvent.Inventory -> ContentEvents.Video.Inventory
        is AdPlayerEvent.AdSourceLoaded -> ContentEvents.Video.SourceLoaded
        is AdPlayerEvent.AdImpression -> ContentEvents.Video.Impression
        is AdPlayerEvent.AdVideoFirstQuartile -> ContentEvents.Video.Progress(VideoProgress.FIRST_QUARTILE)
        is AdPlayerEvent.AdVideoMidpoint -> ContentEvents.Video.Progress(VideoProgress.MIDPOINT)
        is AdPlayerEvent.AdVideoThirdQuartile -> ContentEvents.Video.Progress(VideoProgress.THIRD_QUARTILE)
        is AdPlayerEvent.AdVideoComplete -> ContentEvents.Video.Progress(VideoProgress.COMPLETE)
        is AdPlayerEvent.AdClickThrough -> ContentEvents.Video.ClickThrough
        is AdPlayerEvent.AdSkippableStateChange -> ContentEvents.Video.SkippableStateChange
        is AdPlayerEvent.AdPaused -> ContentEvents.Video.AdPaused
        is AdPlayerEvent.Closed -> ContentEvents.Video.Closed
        is AdPlayerEvent.AdError -> ContentEvents.Video.Error(this.message ?: "unknown error")
        else -> ContentEvents.Video.Generic(this.toString())
    }
