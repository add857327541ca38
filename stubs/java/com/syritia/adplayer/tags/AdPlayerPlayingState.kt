// Stand-in for the AdPlayer SDK: what a tag shows and plays, and the controls it offers.
package com.syritia.adplayer.tags

enum class AdPlayerDisplayMode { NOT_DISPLAYED, IN_READ, FLOATING, FULLSCREEN, INTERSTITIAL }

sealed class AdPlayerContent {
    sealed class Video : AdPlayerContent() {
        data class Ad(val muted: Boolean, val wasSkipped: Boolean, val isSkippable: Boolean) : Video() {
            val isMuted: Boolean get() = muted
        }
        data class Content(val volume: Float) : Video()
    }

    sealed class Static : AdPlayerContent() {
        data class Ad(val wasSkipped: Boolean) : Static()
    }
}

sealed class AdPlayerPlayingState {
    abstract val content: AdPlayerContent?
    abstract val displayMode: AdPlayerDisplayMode

    class Initial : AdPlayerPlayingState() {
        override val content: AdPlayerContent? get() = null
        override val displayMode: AdPlayerDisplayMode get() = AdPlayerDisplayMode.NOT_DISPLAYED
        override fun equals(other: Any?) = other is Initial
        override fun hashCode() = 0
        override fun toString() = "Initial"
    }

    data class Ready(override val content: AdPlayerContent, override val displayMode: AdPlayerDisplayMode) :
        AdPlayerPlayingState()

    data class Playing(override val content: AdPlayerContent, override val displayMode: AdPlayerDisplayMode) :
        AdPlayerPlayingState() {
        val isAd: Boolean get() = content is AdPlayerContent.Video.Ad || content is AdPlayerContent.Static.Ad
    }

    data class NotPlaying(override val content: AdPlayerContent?, override val displayMode: AdPlayerDisplayMode) :
        AdPlayerPlayingState() {
        internal val wasSkippedInternal: Boolean
            get() = (content as? AdPlayerContent.Video.Ad)?.wasSkipped == true || (content as? AdPlayerContent.Static.Ad)?.wasSkipped == true
    }

    data class Display(val wasSkipped: Boolean, override val displayMode: AdPlayerDisplayMode) : AdPlayerPlayingState() {
        override val content: AdPlayerContent get() = AdPlayerContent.Static.Ad(wasSkipped)
    }

    fun copyWithDisplayMode(displayMode: AdPlayerDisplayMode): AdPlayerPlayingState = when (this) {
        is Initial -> this
        is Ready -> copy(displayMode = displayMode)
        is Playing -> copy(displayMode = displayMode)
        is NotPlaying -> copy(displayMode = displayMode)
        is Display -> copy(displayMode = displayMode)
    }

    fun copyWithSkippable(isSkippable: Boolean): AdPlayerPlayingState =
        copyWithContent { if (it is AdPlayerContent.Video.Ad) it.copy(isSkippable = isSkippable) else it }

    fun copyWithVolume(volume: Float): AdPlayerPlayingState = copyWithContent {
        when (it) {
            is AdPlayerContent.Video.Ad -> it.copy(muted = volume == 0f)
            is AdPlayerContent.Video.Content -> it.copy(volume = volume)
            else -> it
        }
    }

    private fun copyWithContent(change: (AdPlayerContent) -> AdPlayerContent): AdPlayerPlayingState = when (this) {
        is Ready -> copy(content = change(content))
        is Playing -> copy(content = change(content))
        is NotPlaying -> copy(content = content?.let(change))
        else -> this
    }
}

data class AdPlayerGuiState(
    val showSkip: Boolean = true,
    val showSound: Boolean = true,
    val showPlay: Boolean = true,
    val showFullscreen: Boolean = true,
    val showPlaylist: Boolean = false,
)
