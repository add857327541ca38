/*
 * Acts as the navigation destination for the favourites topics page. It passes the page the
 * favourites count from the back-stack arguments and a close action that clears the view model's
 * disposables before popping back.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class MyFavouritesTopicsRoute(
    private val arrangeChannelsViewModel: ArrangeChannelsViewModel,
    private val navController: NavHostController
) {

    @ExperimentalFoundationApi
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing bundle or key gives 0, and "5" gives 5. A non-numeric string makes toInt throw
        // NumberFormatException.
        val channelCount = backStackEntry.arguments?.getString("favChannelCount")?.toInt() ?: 0
        MyFavouritesTopicsPage(
            countChannelFavourites = channelCount,
            arrangeChannelsViewModel = arrangeChannelsViewModel
        ) {
            // Clears before popping, so this cleanup runs before the previous destination is
            // shown.
            arrangeChannelsViewModel.clearDisposable()
            navController.popBackStack()
        }
    }
}
