/*
 * Holds one short's playback progress as a percentage for the UI.
 */
package com.lanrezo.online.presentation.shorts

data class ShortProgressUiState(
    val shortProgressInPercent: Float = 0f,
)
