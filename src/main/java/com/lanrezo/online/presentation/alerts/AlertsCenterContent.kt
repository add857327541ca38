/*
 * Lays out the alerts screen body, choosing between an empty-state view and a scrolling alert
 * list. Padding is computed once from the caller's insets and the available width, then applied
 * identically to whichever branch is shown. A non-null empty-screen state takes priority over the
 * alert list, and list rows route taps, long presses, deletes and selection changes back to the
 * view model through small callback objects.
 */
package com.lanrezo.online.presentation.alerts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Content that takes the caller's padding and shows either the empty-state screen or the alert
 * list, centred within the max content width.
 */
@Composable
private fun AlertsCenterContent(
    innerPadding: PaddingValues,
    state: State<AlertsState>,
    viewModel: AlertCenterViewModel,
    context: Context,
    screenState: MutableState<EmptyScreenState?>,
    selectionModeActive: MutableState<Boolean>
) {
    BoxWithConstraints {
        // Within BoxWithConstraints, maxWidth is the width offered by the parent, so margins adapt
        // to the actual screen.
        val maxContentWidth = dimensionResource(R.dimen.max_content_width)
        // Side margins that centre the content when the screen is wider than the max content width
        val marginsWidth = maxOf((maxWidth - maxContentWidth) / 2f, 0.dp)
        // Each side keeps the larger of the caller's inset and the centring margin. For example,
        // on a 900dp-wide box with a 600dp max width, the margin is 150dp, which beats a 16dp
        // inset; on a 400dp box the margin clamps to 0, so the 16dp inset is kept.
        val startPadding = maxOf(innerPadding.calculateStartPadding(LayoutDirection.Ltr), marginsWidth)
        val endPadding = maxOf(innerPadding.calculateEndPadding(LayoutDirection.Ltr), marginsWidth)
        val horizontalPadding = PaddingValues(
            start = startPadding,
            top = innerPadding.calculateTopPadding(),
            end = endPadding,
            bottom = innerPadding.calculateBottomPadding()
        )
        // A non-null screen state shows the empty screen even if alerts exist; only null falls
        // through to the list.
        screenState.value?.let {
            EmptyAlertsScreen(
                paddingValues = horizontalPadding,
                screenState = it,
            ) {
                // The settings button asks the view model for an intent scoped to this app's
                // package and launches it from the given context.
                val settingsIntent = viewModel.getNotificationSettingsIntent(context.packageName)
                context.startActivity(settingsIntent)
            }
        } ?: run {
            LazyColumn(
                contentPadding = horizontalPadding
            ) {
                // Keying on alert id ties each row's state and its animateItem animation to the
                // alert, so insertions and removals animate correctly; contentType lets rows of
                // the same type share recycled compositions.
                items(
                    items = state.value.alerts,
                    key = { alert -> alert.id },
                    contentType = { alert -> alert.type }) { alert ->
                    Column(
                        modifier = Modifier.animateItem(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Alert types other than Section and Notification render nothing, yet
                        // still receive the divider below.
                        when (alert) {
                            is AlertItem.Section -> SectionDivider(alert)
                            is AlertItem.Notification -> AlertComposable(
                                item = alert,
                                selectionMode = selectionModeActive.value,
                                // In selection mode a tap toggles the row; otherwise it opens it.
                                clickCallback = NotificationRecordClick(viewModel, context, selectionModeActive),
                                longClickCallback = NotificationRecordSelectionToggle(viewModel, selectionModeActive),
                                removeCallback = NotificationRecordDelete(viewModel),
                                selectionCallback = NotificationRecordToggle(viewModel),
                            )
                            else -> {}
                        }
                    }

                    // The divider sits outside the when block, so it follows every item, section
                    // headers included.
                    HorizontalDivider(
                        thickness = 1.dp,
                        modifier = Modifier.fillMaxWidth(),
                        color = LocalFigmaColors.current.borderNeutralLight
                    )
                }
            }
        }
    }
}
