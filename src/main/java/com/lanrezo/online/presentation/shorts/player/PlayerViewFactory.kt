/*
 * Creates a PlayerView with its built-in playback controls hidden and turned off, so touches don't
 * bring up a controller.
 */
package com.lanrezo.online.presentation.shorts.player

import android.content.Context

import androidx.media3.ui.PlayerView

internal class PlayerViewFactory(
    private val context: Context
) : (Context) -> PlayerView {
    override fun invoke(context: Context): PlayerView {
        return PlayerView(this.context).apply {
            hideController()
            useController = false
            controllerAutoShow = false
        }
    }
}
