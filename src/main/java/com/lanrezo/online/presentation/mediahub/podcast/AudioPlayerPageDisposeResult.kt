package com.lanrezo.online.presentation.mediahub.podcast

import androidx.compose.runtime.DisposableEffectResult

/**
 * The empty 'dispose' result of a disposable effect within the audio player page.
 */
class AudioPlayerPageDisposeResult : DisposableEffectResult {
    /**
     * With no state to release, calling this any number of times does nothing.
     */
    override fun dispose() = Unit // Nothing to do on dispose
}
