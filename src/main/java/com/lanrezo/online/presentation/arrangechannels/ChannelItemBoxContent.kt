/*
 * Draws one channel row as a full-size, transparent, clickable box whose children are placed by a
 * constraint layout, and a tap passes this row's item to onTapCallBack. The Compose runtime calls
 * invoke with the box scope, the composer and the change flags. invoke remembers a tap lambda,
 * then a measurer, a layout scope, an invalidation flag, a constraint set and a content tracker.
 * From these it builds a measure policy, a helpers-changed callback and semantics, and hands them
 * with the row state to MultiMeasureLayout. Remembered slots are positional, so the
 * rememberedValue calls must stay in the same order on every composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow

/**
 * Implements Function3 so an instance can be used directly as a Box content lambda. The three
 * MutableState fields are passed through unchanged, so the row content and the caller share the
 * same state objects. Both margins are forwarded untouched.
 */
internal class ChannelItemBoxContent(
    private val onTapCallBack: (MenuRow) -> Unit,
    private val item: ChannelPOJO,
    private val isReOrderActive: MutableState<Boolean>,
    private val onReOrderCallback: (MenuRow) -> Unit,
    private val hasSubChannels: Boolean,
    private val isSubChannelsExpandedState: MutableState<Boolean>,
    private val cardHeightRemember: MutableIntState,
    private val iconMargin: Float,

    private val titleMargin: Float
) : Function3<BoxScope, Composer, Int, Unit> {

    override fun invoke(
        boxScope: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // If the change flags match the tested pattern and the composer allows skipping, the whole
        // body is skipped and the previous output is kept.
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing runs only while a trace is in progress; the matching traceEventEnd at the
            // end of the method uses the same check.
            if (isTraceInProgress()) {
                traceEventStart(
                    153417898,
                    changed,
                    -1,
                    "com.lanrezo.online.presentation.arrangechannels.ChannelItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChannelItems.kt:194)"
                )
            }
            val modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
            composer.startReplaceGroup(-1633490746)
            // This uses a non-short-circuit `or` so that both changed checks always run and store
            // their current values in the slot table. With `||`, a change to the callback would
            // leave the stored item stale for the next comparison.
            val tapInvalid = composer.changed(onTapCallBack) or composer.changedInstance(item)
            var rememberedTap = composer.rememberedValue()
            // Composer.Empty is returned on the first composition, so the lambda is built at least
            // once.
            if (tapInvalid || rememberedTap == Composer.Empty) {
                // The lambda captures the current item, so it is rebuilt whenever the callback or
                // the item instance changes, and a tap never reports an older item.
                rememberedTap = { onTapCallBack(item) }
                composer.updateRememberedValue(rememberedTap)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = rememberedTap as () -> Unit
            composer.endReplaceGroup()
            // Because the modifier already fills the maximum size, the whole box area is tappable.
            val clickableModifier = modifier.clickable(onClick = onClick)

            // Inline expansion of ConstraintLayout: measurer, scope and constraint set are remembered across recompositions
            composer.startReplaceGroup(-1003410150)
            // Stores metadata strings for tooling; they do not affect measurement or drawing.
            sourceInformation(
                composer,
                "CC(ConstraintLayout)P(3,4!1,2)414@18758L7,415@18785L31,416@18833L36,417@18904L34,418@18963L45,419@19034L53,421@19113L1030,445@20172L288,454@20553L33,456@20645L729,453@20495L885:ConstraintLayout.kt#fysre8"
            )
            // This inner group holds only source information and is closed immediately.
            composer.startReplaceGroup(212064437)
            sourceInformation(
                composer,
                "359@16265L33,360@16347L33,361@16401L70,362@16501L53,363@16587L101,366@16711L54,368@16821L1432,399@18263L441"
            )
            composer.endReplaceGroup()
            val localDensity: CompositionLocal<Density> = LocalDensity
            sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
            // Reads the current density, which is needed to construct the measurer below.
            val density = composer.consume(localDensity)
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212145252, "CC(remember):ConstraintLayout.kt#9igjgp")
            var rememberedMeasurer = composer.rememberedValue()
            // The measurer is created only when the slot is empty, so it keeps the density that
            // was read on the first composition.
            if (rememberedMeasurer == Composer.Empty) {
                rememberedMeasurer = Measurer2(density)
                composer.updateRememberedValue(rememberedMeasurer)
            }
            val measurer = rememberedMeasurer as Measurer2
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212146793, "CC(remember):ConstraintLayout.kt#9igjgp")
            var rememberedScope = composer.rememberedValue()
            if (rememberedScope == Composer.Empty) {
                rememberedScope = ConstraintLayoutScope()
                composer.updateRememberedValue(rememberedScope)
            }
            val scope = rememberedScope as ConstraintLayoutScope
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212149063, "CC(remember):ConstraintLayout.kt#9igjgp")
            var rememberedConstraintsInvalid = composer.rememberedValue()
            if (rememberedConstraintsInvalid == Composer.Empty) {
                // Starts as false. The same state object is shared by the measure policy and the
                // helpers-changed callback.
                rememberedConstraintsInvalid = mutableStateOf(false)
                composer.updateRememberedValue(rememberedConstraintsInvalid)
            }
            @Suppress("UNCHECKED_CAST")
            val constraintsInvalid = rememberedConstraintsInvalid as MutableState<Boolean>
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212150962, "CC(remember):ConstraintLayout.kt#9igjgp")
            var rememberedConstraintSet = composer.rememberedValue()
            if (rememberedConstraintSet == Composer.Empty) {
                // Built on the remembered scope, so the constraint set and the content refer to
                // one scope instance.
                rememberedConstraintSet = ConstraintSetForInlineDsl(scope)
                composer.updateRememberedValue(rememberedConstraintSet)
            }
            val constraintSet = rememberedConstraintSet as ConstraintSetForInlineDsl
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212153242, "CC(remember):ConstraintLayout.kt#9igjgp")
            var rememberedContentTracker = composer.rememberedValue()
            if (rememberedContentTracker == Composer.Empty) {
                // With neverEqualPolicy, writing Unit again still counts as a change. Unit always
                // equals Unit, so a structural policy would never notify readers.
                rememberedContentTracker = mutableStateOf(Unit, neverEqualPolicy())
                composer.updateRememberedValue(rememberedContentTracker)
            }
            @Suppress("UNCHECKED_CAST")
            val contentTracker = rememberedContentTracker as MutableState<Unit>
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212156747, "CC(remember):ConstraintLayout.kt#9igjgp")
            // The policy is rebuilt when the measurer instance or the constant argument changes.
            // The `or` keeps both comparisons recorded.
            val policyInvalid = composer.changedInstance(measurer) or composer.changed(257)
            var rememberedPolicy = composer.rememberedValue()
            if (policyInvalid || rememberedPolicy == Composer.Empty) {
                // The policy gets the tracker, measurer, constraint set, invalidation flag and the
                // same constant that was checked above.
                rememberedPolicy = `ChannelItemsKt$ChannelItem$3$1$1$5$invoke$$inlined$ConstraintLayout$2`(
                    contentTracker,
                    measurer,
                    constraintSet,
                    257,
                    constraintsInvalid
                ) as MeasurePolicy
                composer.updateRememberedValue(rememberedPolicy)
            }
            val measurePolicy = rememberedPolicy as MeasurePolicy
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212189893, "CC(remember):ConstraintLayout.kt#9igjgp")
            var rememberedHelpersChanged = composer.rememberedValue()
            if (rememberedHelpersChanged == Composer.Empty) {
                // Created once, holding the invalidation flag and the constraint set that the
                // policy also uses.
                rememberedHelpersChanged = `ChannelItemsKt$ChannelItem$3$1$1$5$invoke$$inlined$ConstraintLayout$3`(
                    constraintsInvalid,
                    constraintSet
                ) as Function0<Unit>
                composer.updateRememberedValue(rememberedHelpersChanged)
            }
            @Suppress("UNCHECKED_CAST")
            val onHelpersChanged = rememberedHelpersChanged as Function0<Unit>
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 212201830, "CC(remember):ConstraintLayout.kt#9igjgp")
            // This uses an identity comparison; because the measurer is remembered once, the
            // semantics lambda is normally reused.
            val semanticsInvalid = composer.changedInstance(measurer)
            var rememberedSemantics = composer.rememberedValue()
            if (semanticsInvalid || rememberedSemantics == Composer.Empty) {
                rememberedSemantics = `ChannelItemsKt$ChannelItem$3$1$1$5$invoke$$inlined$ConstraintLayout$4`(
                    measurer
                ) as Function1<SemanticsPropertyReceiver, Unit>
                composer.updateRememberedValue(rememberedSemantics)
            }
            @Suppress("UNCHECKED_CAST")
            val semanticsProperties = rememberedSemantics as Function1<SemanticsPropertyReceiver, Unit>
            sourceInformationMarkerEnd(composer)

            // Semantics are added after clickable. The content lambda receives the tracker, scope
            // and helpers callback together with the row data and shared states, and it is
            // measured by the remembered policy.
            MultiMeasureLayout(
                clickableModifier.semantics(properties = semanticsProperties),
                rememberComposableLambda(
                    1200550679,
                    true,
                    `ChannelItemsKt$ChannelItem$3$1$1$5$invoke$$inlined$ConstraintLayout$5`(
                        contentTracker,
                        scope,
                        onHelpersChanged,
                        isReOrderActive,
                        item,
                        onReOrderCallback,
                        hasSubChannels,
                        isSubChannelsExpandedState,
                        cardHeightRemember,
                        iconMargin,
                        titleMargin
                    ),
                    composer,
                    54
                ) as Function2<Composer, Int, Unit>,
                measurePolicy,
                composer,
                48,
                0
            )
            // Closes the replace group that was opened before the constraint-layout setup,
            // balancing the start call.
            composer.endReplaceGroup()
            // Ends the trace section started at the top, under the same in-progress check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
