/*
 * Holds the browse screen state in a StateFlow and fills it on demand from the dependency
 * resolver's global settings.
 */
package com.lanrezo.online.presentation.browse

import androidx.lifecycle.ViewModel

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class BrowseViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
) : ViewModel() {

    private val state = MutableStateFlow(BrowseState())
    /**
     * Exposed read-only, so only this view model can change the state.
     */
    val uiState: StateFlow<BrowseState> = state

    /**
     * Each call rebuilds the list from the current visible channels rather than appending, leaves
     * loading untouched and never adds ShortsItem entries.
     */
    fun load() {
        val settings = dependencyResolver.globalSettings
        state.update {
            it.copy(
                items = settings.globalChannels.filter { it.isVisible }.map { BrowseItem.ChannelItem(it) }
            )
        }

    }
}
