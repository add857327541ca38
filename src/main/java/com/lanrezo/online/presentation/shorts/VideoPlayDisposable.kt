package com.lanrezo.online.presentation.shorts

import androidx.compose.runtime.DisposableEffectResult

/**
 * Stops video playback when the effect leaves the composition.
 */
class VideoPlayDisposable(private val shortsViewModel: ShortsViewModel) : DisposableEffectResult {
    /**
     * Also runs when the effect's keys change, before the effect starts again.
     */
    override fun dispose() {
        shortsViewModel.setVideoPlay(false)
    }
}
