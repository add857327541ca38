/*
 * Event hierarchy a placement emits, with Video and Display as sealed branches, so a when over
 * either branch must cover all its cases. Most events are singleton objects; only Progress, Error
 * and Generic carry data.
 */
package com.github.landazo.placement

sealed class ContentEvents {
    sealed class Video : ContentEvents() {
        object FullScreenToggleRequested : Video()
        object MovedToFullscreen : Video()
        object MovedFromFullscreen : Video()
        object SourceLoaded : Video()
        object Closed : Video()
        object Impression : Video()
        object ClickThrough : Video()
        object AdPaused : Video()
        data class Progress(val progress: VideoProgress) : Video()
        object SkippableStateChange : Video()
        object Inventory : Video()
        object VideoAdServerCalled : Video()
        data class Error(val message: String) : Video()
        object ViewableImpression : Video()
        /**
         * Carries an event identified only by its name string.
         */
        data class Generic(val name: String) : Video()
    }

    /**
     * Display has no progress, fullscreen or skippable events.
     */
    sealed class Display : ContentEvents() {
        object SourceLoaded : Display()
        object Impression : Display()
        object ViewableImpression : Display()
        object ClickThrough : Display()
        object Closed : Display()
        object Inventory : Display()
        data class Error(val message: String) : Display()
    }

}
