/*
 * Converts internal ContentEvents into public LandaZoAdPlacementEvent objects and builds a new
 * instance on every call. The source subclass decides whether the Display or the Video branch is
 * used. Error messages and generic names are carried across as strings. Any source type without a
 * branch becomes a Display.AdEvent named after its simple class name, or "Unknown" when that name
 * is null.
 */
@file:JvmName("LandaZoAdPlacementEventsKt")

package com.github.landazo.placement

/**
 * Display Inventory and SourceLoaded both collapse into AdLoaded, whereas Video Inventory becomes
 * AdPlayerInitialized and Video SourceLoaded becomes AdLoaded.
 */
internal fun ContentEvents.toLandaZoAdPlacementEvent(): LandaZoAdPlacementEvent = when (this) {
    is ContentEvents.Display.Inventory,
    is ContentEvents.Display.SourceLoaded,
    -> LandaZoAdPlacementEvent.Display.AdLoaded()

    is ContentEvents.Display.Closed -> LandaZoAdPlacementEvent.Display.AdClosed()

    is ContentEvents.Display.ClickThrough -> LandaZoAdPlacementEvent.Display.AdClicked()

    is ContentEvents.Display.Impression -> LandaZoAdPlacementEvent.Display.AdImpression()

    is ContentEvents.Display.Error -> LandaZoAdPlacementEvent.Display.AdError(message)

    is ContentEvents.Video.Inventory -> LandaZoAdPlacementEvent.Video.AdPlayerInitialized()

    is ContentEvents.Video.Error -> LandaZoAdPlacementEvent.Video.AdError(message)

    is ContentEvents.Video.SourceLoaded -> LandaZoAdPlacementEvent.Video.AdLoaded()

    is ContentEvents.Video.Closed -> LandaZoAdPlacementEvent.Video.AdClosed()

    is ContentEvents.Video.ClickThrough -> LandaZoAdPlacementEvent.Video.AdClicked()

    is ContentEvents.Video.Impression -> LandaZoAdPlacementEvent.Video.AdImpression()

    is ContentEvents.Video.SkippableStateChange -> LandaZoAdPlacementEvent.Video.AdSkipStateChanged()

    is ContentEvents.Video.Progress -> when (progress) {
        // Only the four milestones after the start have dedicated events. STARTED falls to the
        // else branch and yields AdEvent("AdProgressSTARTED").
        VideoProgress.FIRST_QUARTILE -> LandaZoAdPlacementEvent.Video.AdProgress25()
        VideoProgress.MIDPOINT -> LandaZoAdPlacementEvent.Video.AdProgress50()
        VideoProgress.THIRD_QUARTILE -> LandaZoAdPlacementEvent.Video.AdProgress75()
        VideoProgress.COMPLETE -> LandaZoAdPlacementEvent.Video.AdCompleted()
        else -> LandaZoAdPlacementEvent.Video.AdEvent("AdProgress" + progress)
    }

    is ContentEvents.Video.AdPaused -> LandaZoAdPlacementEvent.Video.AdPaused()

    is ContentEvents.Video.Generic -> LandaZoAdPlacementEvent.Video.AdEvent(name)

    is ContentEvents.Video.MovedFromFullscreen -> LandaZoAdPlacementEvent.Video.AdExitedFullscreen()
    is ContentEvents.Video.MovedToFullscreen -> LandaZoAdPlacementEvent.Video.AdEnteredFullscreen()

    else -> LandaZoAdPlacementEvent.Display.AdEvent(this::class.simpleName ?: "Unknown")
}
