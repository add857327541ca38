/*
 * Builds the alerts center's top app bar from the shared title and icon contents in
 * ComposableSingletonsAlertsCenterComposable, so the bar itself only wires callbacks and colors.
 * It keeps no state: selectionModeActive comes from the caller and is read at the moment back is
 * clicked.
 */
package com.lanrezo.online.presentation.alerts

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Top bar of the alerts center: back, the title and the settings icon. In selection mode back
 * leaves selection mode; otherwise it reports back and closes the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertsCenterHeaderComposable(
    model: AlertCenterViewModel,
    onBackPressed: () -> Unit,
    onCloseClick: () -> Unit,
    onSettingsClick: () -> Unit,
    selectionModeActive: Boolean,
    exitSelectionMode: () -> Unit
) {
    // Only the container color comes from the theme. The other slots are Color.Unspecified, but
    // the shared title and icons set their own color and tint, so they do not depend on these
    // slots.
    TopAppBar(
        title = ComposableSingletonsAlertsCenterComposable.title,
        navigationIcon = {
            IconButton(
                onClick = {
                    if (selectionModeActive) {
                        // Neither onBackPressed nor onCloseClick runs on this path.
                        exitSelectionMode()
                    } else {
                        // Outside selection mode both callbacks run on every click, and
                        // onBackPressed always runs first.
                        onBackPressed()
                        onCloseClick()
                    }
                },
                content = ComposableSingletonsAlertsCenterComposable.backIcon
            )
        },
        actions = {
            IconButton(onClick = onSettingsClick, content = ComposableSingletonsAlertsCenterComposable.settingsIcon)
        },
        colors = TopAppBarColors(
            containerColor = LocalFigmaColors.current.backgroundNeutralLightest,
            scrolledContainerColor = Color.Unspecified,
            navigationIconContentColor = Color.Unspecified,
            titleContentColor = Color.Unspecified,
            actionIconContentColor = Color.Unspecified
        )
    )
}
