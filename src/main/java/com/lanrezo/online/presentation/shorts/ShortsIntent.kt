/*
 * Defines the messages that drive the shorts feature: page and visibility changes, pause, mute and
 * repeat actions, screen open and close, config loading, and saving a player's position and play
 * state for an item and player type.
 */
package com.lanrezo.online.presentation.shorts

import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule

sealed interface ShortsIntent {

    enum class PlayerType {
        PREVIEW,
        FULL
    }

    data class SetCurrentPage(val currentPage: Int) : ShortsIntent

    data class AppIsInForeground(val isForeground: Boolean) : ShortsIntent

    data class GlobalPause(val isPaused: Boolean) : ShortsIntent

    data class PreSelectFullPlayerPageFromPreview(val index: Int) : ShortsIntent

    data class OnRepeat(val index: Int) : ShortsIntent

    data object ToggleIsMuted : ShortsIntent


    data class UpdateModuleVisibility(val visible: Boolean) : ShortsIntent

    /**
     * Reports the visible item range as first and last index.
     */
    data class UpdateItemsVisibility(val firstIndex: Int, val lastIndex: Int) : ShortsIntent

    data object ShortsScreenOpened : ShortsIntent

    data object ShortsScreenClosed : ShortsIntent

    data class LoadConfig(val data: VideoOriginalsModule) : ShortsIntent

    data class StorePlayerState(
        val itemId: Long,
        val position: Long,
        val isPlaying: Boolean,
        val playerType: PlayerType
    ) : ShortsIntent
}
