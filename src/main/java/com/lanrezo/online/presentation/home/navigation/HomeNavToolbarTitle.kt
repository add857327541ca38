/*
 * Renders the top bar's title by invoking its toolbarTitleContent slot.
 */
package com.lanrezo.online.presentation.home.navigation

import androidx.compose.runtime.Composable

@Composable
internal fun HomeNavToolbarTitle(topBar: TopBar) {
    topBar.toolbarTitleContent()
}
