/*
 * Chooses which short among the visible items plays. After a configured number of repeats it moves
 * to the next item, wrapping within the visible range. A change of visible range sends playback
 * back to the first visible item.
 */
package com.lanrezo.online.presentation.shorts

import androidx.lifecycle.ViewModel
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ShortsModuleViewModel : ViewModel() {
    /**
     * Must be set through setConfig before onRepeat runs, or reading it throws.
     */
    private lateinit var config: VideoOriginalsModule
    private val state = MutableStateFlow(ShortsModuleState())
    val uiState: StateFlow<ShortsModuleState> = state

    fun setConfig(config: VideoOriginalsModule) {
        this.config = config
    }

    fun updateItemsVisibility(firstVisible: Int, lastVisible: Int) {
        val currentState = state.value
        // Only a changed range resets playback to its first item and clears the loop count, so
        // repeated scroll callbacks with the same range keep the rotation.
        if (firstVisible != currentState.firstVisible || lastVisible != currentState.lastVisible) {
            state.update { state ->
                state.copy(playingIndex = firstVisible, firstVisible = firstVisible, lastVisible = lastVisible, loops = 0)
            }
        }
    }

    fun onRepeat(idx: Int) {
        state.update {
            // With previewCountToSkip 2, loops goes 0 to 1 to 2 and the third repeat advances.
            // With a range of 3 to 5, index 5 wraps back to 3.
            if (it.loops >= config.previewCountToSkip) {
                // here we need to use playingIndex
                val newPlayingIfx = if (it.playingIndex == it.lastVisible) {
                    it.firstVisible
                } else {
                    it.playingIndex + 1
                }
                it.copy(loops = 0, playingIndex = newPlayingIfx)
            } else {
                it.copy(loops = it.loops + 1)
            }
        }
    }

    fun updateModuleVisibility(visible: Boolean) {
        state.update { it.copy(moduleVisible = visible) }
    }

    fun updateForegroundState(foreground: Boolean) {
        state.update {
            it.copy(foreground = foreground)
        }
    }
}
