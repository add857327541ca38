/*
 * Holds the immutable state of a shorts module, covering both the inline preview tiles and the
 * full-screen shorts player. Both play predicates check the same visibility and foreground flags,
 * but isShortsPlayerActive gates them in opposite directions, so a preview tile and a shorts page
 * never both qualify to play.
 */
package com.lanrezo.online.presentation.shorts

import com.lanrezo.online.presentation.video.data.VideoChannelData
import timber.log.Timber

data class ShortsUiState(
    val moduleItemId: Long = 0,
    val shortList: List<VideoChannelData> = emptyList(),
    val completeList: List<VideoChannelData> = emptyList(),
    val loopCounter: Int = 0,
    val maxPreviewLoops: Long = 0,
    val previewDuration: Long = 0,


    // Preview tile playback.
    val playingIndex: Int = 0,
    val firstFullyVisible: Int = 0,
    val lastFullyVisible: Int = 0,
    val moduleIsVisible: Boolean = true,
    val appIsInForeground: Boolean = true,
    val isShortsPlayerActive: Boolean = false,

    // Shorts player.
    val isManuallyPaused: Boolean = false,
    val isMuted: Boolean = false,
    val currentPage: Int = 0,

    ) {
    companion object {
        /**
         * A shared instance holding every default value, usable as the starting state.
         */
        val default = ShortsUiState()
    }

    /**
     * True only for the tile at playingIndex while the module is visible, the app is in the
     * foreground and the shorts player is closed; e.g. with playingIndex 2, index 2 plays and
     * index 1 does not.
     */
    fun previewShouldPlay(index: Int): Boolean {

        val shouldPlay = playingIndex == index
                && moduleIsVisible
                && appIsInForeground
                && !isShortsPlayerActive
        Timber.tag("PREVIEW_PLAY").d(
            "index=%d playingIndex=%d match=%b module=%b fg=%b !shortsActive=%b → PLAY=%b",
            index, playingIndex, playingIndex == index,
            moduleIsVisible, appIsInForeground, isShortsPlayerActive,
            shouldPlay
        )
        return shouldPlay
    }

    /**
     * True only for the page at currentPage while the shorts player is active, the module is
     * visible, the app is in the foreground and the user has not paused.
     */
    fun shortsShouldPlayForPage(index: Int): Boolean {
        val shouldPlay= currentPage == index
                && moduleIsVisible
                && appIsInForeground
                && !isManuallyPaused
                && isShortsPlayerActive
        Timber.tag("SHORT_PLAY").d(
            "index=%d currentPage=%d match=%b module=%b fg=%b !paused=%b active=%b → PLAY=%b",
            index, currentPage, currentPage == index,
            moduleIsVisible, appIsInForeground, isManuallyPaused,
            isShortsPlayerActive, shouldPlay
        )
        return shouldPlay
    }
}
