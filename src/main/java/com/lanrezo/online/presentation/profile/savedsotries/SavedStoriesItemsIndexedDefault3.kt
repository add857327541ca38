package com.lanrezo.online.presentation.profile.savedsotries

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DividerKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.utils.ComposeHelperKt

/**
 * Content for each saved-stories list entry. It draws a SavedLaterItem row for ChannelItemData
 * entries and a divider under every entry but the last.
 */
class SavedStoriesItemsIndexedDefault3(
    private val items: List<Any?>,
    private val dataList: List<ChannelItemData>,
    private val savedLaterPadding: Float,
    private val profileViewModel: ProfileViewModel,
    private val undoDeletedRemember: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemsIndexed: LazyItemScope,
        index: Int,
        composer: Composer,
        unchanged: Int
    ) {
        ComposerKt.sourceInformation(
            composer,
            "C214@10668L26:LazyDsl.kt#428nma"
        )
        var changed = unchanged
        // Bits 6 track itemsIndexed and bits 48 track index. These are probed only when the caller
        // left them unset: 4 or 32 means changed, 2 or 16 means same.
        if (unchanged and 6 == 0) changed =
            unchanged or if (composer.changed(itemsIndexed)) 4 else 2
        if (unchanged and 48 == 0) changed =
            changed or if (composer.changed(index)) 32 else 16
        // The body is skipped only when the flags report both arguments unchanged and the composer
        // allows skipping.
        if (composer.shouldExecute(changed and 147 != 146, changed and 1)) {
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(
                2039820996,
                changed,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
            )
            // A null item passes the cast and draws nothing. A non-null item of another type
            // throws ClassCastException.
            val item = items[index] as ChannelItemInterface?
            composer.startReplaceGroup(-1718730570)
            composer.startReplaceGroup(-1440916243)
            // Entries that are not ChannelItemData draw neither a row nor a divider.
            if (item is ChannelItemData) {
                // Lets the row animate when entries are added, removed or moved.
                val modifier = with(itemsIndexed) { Modifier.animateItem() }
                // Row layout node holding the saved item
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    844473419,
                    "CC(Row)P(2,1,3)99@5125L58,100@5188L131:Row.kt#2w3rfo"
                )
                val policy: MeasurePolicy = RowKt.rowMeasurePolicy(
                    Arrangement.Start,
                    Alignment.Top,
                    composer,
                    0
                )
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -1159599143,
                    "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh"
                )
                val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    -553112988,
                    "CC(ReusableComposeNode)P(1,2)391@15432L9:Composables.kt#9igjgp"
                )
                if (composer.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                // A node is created on first insertion. Later passes reuse the existing node.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(policy, ComposeUiNode.SetMeasurePolicy)
                updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                // Store the composite key hash only when it is new or has changed
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hashCode) {
                    composer.updateRememberedValue(hashCode)
                    composer.apply(hashCode, setCompositeKeyHash)
                }
                updater.set(materializedModifier, ComposeUiNode.SetModifier)
                ComposerKt.sourceInformationMarkerStart(
                    composer,
                    1456264949,
                    "C101@5233L9:Row.kt#2w3rfo"
                )
                val rowScope: RowScope = RowScopeInstance
                val data = item
                composer.startReplaceGroup(-1633490746)
                val changedInstance = composer.changedInstance(profileViewModel)
                var onRemove = composer.rememberedValue()
                // The removal lambda is rebuilt only for a new profileViewModel instance or when
                // nothing is remembered yet. A new undoDeletedRemember alone does not rebuild it.
                if (changedInstance || onRemove === Composer.Empty) {
                    // The result from setItemForReadLaterRemoval is stored in undoDeletedRemember.
                    onRemove = { a: ChannelItemData ->
                        profileViewModel.setItemForReadLaterRemoval(a) { res ->
                            undoDeletedRemember.value = res
                        }
                    }
                    composer.updateRememberedValue(onRemove)
                }
                @Suppress("UNCHECKED_CAST")
                val function = onRemove as (ChannelItemData) -> Unit
                composer.endReplaceGroup()
                SavedLaterItem(
                    data,
                    function,
                    composer,
                    0
                )
                ComposerKt.sourceInformationMarkerEnd(composer)
                // These closings must mirror the Row, Layout, ReusableComposeNode and content
                // starts, in reverse order.
                composer.endNode()
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
                // The check uses dataList, not items. With three entries, dividers appear under
                // indexes 0 and 1.
                if (index < dataList.size - 1) {
                    DividerKt.HorizontalDivider(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = Dp(savedLaterPadding)),
                        Dp(1f),
                        ComposeHelperKt.getAttrColor(com.lanrezo.online.R.attr.composeDivider, composer, 0),
                        composer,
                        54,
                        0
                    )
                }
            }
            // Both replace groups close on every path so the group structure stays balanced.
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd()
        } else {
            // Keeps the previously composed content unchanged.
            composer.skipToGroupEnd()
        }
    }
}
