package com.lanrezo.online.presentation.home.navigation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.presentation.home.viewmodels.HomeTabType

/**
 * The home's top app bar: the title, then one button per action. The bar itself is transparent,
 * so the backdrop of the surface around it shows through. Over the coloured news and Mail+
 * backdrops the icons are white; on the neutral tabs they take the content colour.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(
    title: @Composable () -> Unit,
    onItemClicked: (ActionType) -> Unit,
    actions: List<ActionType>,
    splashAlpha: Float,
    backdrop: HomeTabType?,
) {
    val iconColor = if (backdrop == HomeTabType.watch || backdrop == HomeTabType.discover || backdrop == HomeTabType.games) {
        null
    } else {
        Color.White
    }
    TopAppBar(
        title = title,
        actions = {
            actions.forEach { action ->
                when (action) {
                    ActionType.MAIL_PLUS -> MailPlusAction(splashAlpha) { onItemClicked(action) }
                    ActionType.ALERT -> AlertsActions(iconColor) { onItemClicked(action) }
                    ActionType.PROFILE -> ProfileAction(iconColor) { onItemClicked(action) }
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}
