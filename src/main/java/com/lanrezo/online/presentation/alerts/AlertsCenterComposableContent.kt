package com.lanrezo.online.presentation.alerts

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import com.lanrezo.online.ui.theme.localFigmaColors

/**
 * Main Compose body for the alerts center. Assembles the top app bar
 * (back navigation, title, settings icon) and swaps between
 * [FilterPanel] and [SelectionPanel] depending on whether multi-select
 * mode is currently active.
 */
internal class AlertsCenterComposableContent(
    val viewModel: AlertCenterViewModel,
    val onBackPressed: () -> Unit,
    val activity: Activity?,
    val navigateToSettings: () -> Unit,
    val selectionModeActive: MutableState<Boolean>
) :
    Function2<Composer, Int, Unit> {
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The body runs unless the low two bits equal 2, meaning no input changed, and the
        // composer allows skipping. Otherwise the previous output is kept through skipToGroupEnd.
        if ((changed and 0x3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // The key and label are tracing metadata only. Every traceEventStart needs the
                // matching traceEventEnd below, and both are guarded by the same isTraceInProgress
                // check.
                traceEventStart(
                    -500227914,
                    changed,
                    -1,
                    "com.lanrezo.online.presentation.alerts.AlertsCenterComposable.<anonymous>.<anonymous> (AlertsCenterComposable.kt:140)"
                )
            }
            // The nested callback objects capture these locals rather than reading the properties
            // through this instance.
            val viewModel = viewModel
            val onBackPressed = onBackPressed
            val activity = activity
            val navigateToSettings = navigateToSettings
            val selectionModeActive = selectionModeActive
            Column {
                TopAppBar(
                    title = ComposableSingletonsAlertsCenterComposable.title,
                    navigationIcon = rememberComposableLambda(
                        606639142,
                        true,
                        object : Function2<Composer, Int, Unit> {
                            override fun invoke(
                                composer: Composer,
                                changed: Int
                            ) {
                                if ((changed and 0x3) != 2 || !composer.skipping) {
                                    if (isTraceInProgress()) {
                                        traceEventStart(
                                            606639142,
                                            changed,
                                            -1,
                                            "com.lanrezo.online.presentation.alerts.AlertsCenterComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AlertsCenterComposable.kt:150)"
                                        )
                                    }
                                    // Each startReplaceGroup must be paired with an
                                    // endReplaceGroup so the remembered slot stays tied to this
                                    // position.
                                    composer.startReplaceGroup(-1633490746)
                                    // Re-created only when the callback or the activity changes
                                    val invalid = composer.changed(onBackPressed) or
                                            composer.changedInstance(activity)
                                    var rememberedValue = composer.rememberedValue()
                                    // Empty means there is nothing remembered yet. Reusing the
                                    // stored instance otherwise gives IconButton the same onClick
                                    // across recompositions.
                                    if (invalid || rememberedValue == Composer.Companion.Empty) {
                                        rememberedValue = object : Function0<Unit> {
                                            override fun invoke() {
                                                // The supplied callback always runs first. The
                                                // activity's own back handling follows only when an
                                                // activity is present.
                                                onBackPressed.invoke()
                                                activity?.onBackPressed()
                                            }
                                        }
                                        composer.updateRememberedValue(rememberedValue)
                                    }
                                    composer.endReplaceGroup()
                                    IconButton(
                                        onClick = rememberedValue as Function0<Unit>,
                                        content = ComposableSingletonsAlertsCenterComposable.backIcon
                                    )
                                    if (isTraceInProgress()) {
                                        traceEventEnd()
                                    }
                                } else {
                                    composer.skipToGroupEnd()
                                }
                            }
                        }
                    ),
                    actions = rememberComposableLambda(
                        -1656198563,
                        true,
                        object : Function3<RowScope, Composer, Int, Unit> {
                            override fun invoke(
                                rowScope: RowScope,
                                composer: Composer,
                                changed: Int
                            ) {
                                // With the extra RowScope parameter, the unchanged test uses mask
                                // 0x11 and expects 16. It means the same as the 0x3 test above.
                                if ((changed and 0x11) != 16 || !composer.skipping) {
                                    if (isTraceInProgress()) {
                                        traceEventStart(
                                            -1656198563,
                                            changed,
                                            -1,
                                            "com.lanrezo.online.presentation.alerts.AlertsCenterComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AlertsCenterComposable.kt:172)"
                                        )
                                    }
                                    composer.startReplaceGroup(5004770)
                                    // navigateToSettings is the only captured value, so only a
                                    // change to it replaces the remembered click handler.
                                    val invalid = composer.changed(navigateToSettings)
                                    var rememberedValue = composer.rememberedValue()
                                    if (invalid || rememberedValue == Composer.Companion.Empty) {
                                        rememberedValue = object : Function0<Unit> {
                                            override fun invoke() {
                                                navigateToSettings.invoke()
                                            }
                                        }
                                        composer.updateRememberedValue(rememberedValue)
                                    }
                                    composer.endReplaceGroup()
                                    IconButton(
                                        onClick = rememberedValue as Function0<Unit>,
                                        content = ComposableSingletonsAlertsCenterComposable.settingsIcon
                                    )
                                    if (isTraceInProgress()) {
                                        traceEventEnd()
                                    }
                                } else {
                                    composer.skipToGroupEnd()
                                }
                            }
                        }
                    ),
                    colors = TopAppBarColors(
                        containerColor = localFigmaColors.current.backgroundNeutralLightest,
                        scrolledContainerColor = Color.Unspecified,
                        navigationIconContentColor = Color.Unspecified,
                        titleContentColor = Color.Unspecified,
                        actionIconContentColor = Color.Unspecified
                    )
                )
                // Reading the state here makes this body recompose whenever selection mode flips.
                // The two branches use different group keys, so switching discards the other
                // branch's remembered values.
                if (selectionModeActive.value) {
                    composer.startReplaceGroup(-651105907)
                    composer.startReplaceGroup(5004770)
                    var rememberedValue = composer.rememberedValue()
                    // Remembered without a change key, this handler is created once while the
                    // branch stays composed. It writes to the state captured at that time.
                    if (rememberedValue == Composer.Companion.Empty) {
                        rememberedValue = object : Function0<Unit> {
                            override fun invoke() {
                                // Clearing the flag is how SelectionPanel exits selection mode,
                                // and FilterPanel is shown again on the next recomposition.
                                selectionModeActive.value = false
                            }
                        }
                        composer.updateRememberedValue(rememberedValue)
                    }
                    composer.endReplaceGroup()
                    SelectionPanel(viewModel, rememberedValue as Function0<Unit>, composer, 48)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-650935376)
                    FilterPanel(
                        viewModel,
                        composer,
                        0
                    )
                    composer.endReplaceGroup()
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
