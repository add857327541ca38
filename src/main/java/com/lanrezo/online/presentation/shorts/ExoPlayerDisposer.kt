/*
 * Supplies a DisposableEffect body that sets nothing up and releases the given ExoPlayer when the
 * effect is disposed.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

internal class ExoPlayerDisposer(
    private val exoPlayer: ExoPlayer
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        return exoPlayer.let { player ->
            object : DisposableEffectResult {
                override fun dispose() {
                    // After release the player cannot be reused, so each new effect needs a fresh
                    // ExoPlayer.
                    player.release()
                }
            }
        }
    }
}
