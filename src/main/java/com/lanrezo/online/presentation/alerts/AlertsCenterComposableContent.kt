package com.lanrezo.online.presentation.alerts

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.ui.theme.localFigmaColors

/**
 * Main Compose body for the alerts center. Assembles the top app bar
 * (back navigation, title, settings icon) and swaps between
 * [FilterPanel] and [SelectionPanel] depending on whether multi-select
 * mode is currently active.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AlertsCenterComposableContent(
    viewModel: AlertCenterViewModel,
    onBackPressed: () -> Unit,
    activity: Activity?,
    navigateToSettings: () -> Unit,
    selectionModeActive: MutableState<Boolean>
) {
    Column {
        TopAppBar(
            title = ComposableSingletonsAlertsCenterComposable.title,
            navigationIcon = {
                // Re-created only when the callback or the activity changes.
                val onClick = remember<() -> Unit>(onBackPressed, activity) {
                    {
                        // The supplied callback always runs first. The activity's own back
                        // handling follows only when an activity is present.
                        onBackPressed()
                        activity?.onBackPressed()
                    }
                }
                IconButton(onClick = onClick, content = ComposableSingletonsAlertsCenterComposable.backIcon)
            },
            actions = {
                val onClick = remember<() -> Unit>(navigateToSettings) { { navigateToSettings() } }
                IconButton(onClick = onClick, content = ComposableSingletonsAlertsCenterComposable.settingsIcon)
            },
            colors = TopAppBarColors(
                containerColor = localFigmaColors.current.backgroundNeutralLightest,
                scrolledContainerColor = Color.Unspecified,
                navigationIconContentColor = Color.Unspecified,
                titleContentColor = Color.Unspecified,
                actionIconContentColor = Color.Unspecified
            )
        )
        // Reading the state here makes this body recompose whenever selection mode flips.
        if (selectionModeActive.value) {
            // Clearing the flag is how SelectionPanel exits selection mode, and FilterPanel is
            // shown again on the next recomposition.
            val cancel = remember { { selectionModeActive.value = false } }
            SelectionPanel(viewModel, cancel)
        } else {
            FilterPanel(viewModel)
        }
    }
}
