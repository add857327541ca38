package com.lanrezo.online.presentation.home.navigation

import com.lanrezo.online.presentation.games.gamesui.GameScreenData
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.hubs.ModuleClickTracking
import com.lanrezo.online.presentation.mediahub.models.ShowData

/**
 * A simple data class to hold all navigation-related callback lambdas.
 * This allows passing a single object down through composable hierarchies instead
 * of a long list of individual callback parameters.
 */
data class NavigationCallbacks(
    val itemClick: (ChannelItemCompose, String?, ModuleClickTracking?) -> Unit = { _, _, _ -> },
    val navigateToMediaDetails: (ShowData) -> Unit = {},
    val navigateToGameScreen: (GameScreenData) -> Unit = {}
)
