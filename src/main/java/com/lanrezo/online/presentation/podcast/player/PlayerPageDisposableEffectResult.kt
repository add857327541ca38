package com.lanrezo.online.presentation.podcast.player

import androidx.compose.runtime.DisposableEffectResult

// Nothing to release when the effect leaves composition.
class PlayerPageDisposableEffectResult : DisposableEffectResult {
    /**
     * Holds no state, so one instance can serve any number of effects.
     */
    override fun dispose() {}
}
