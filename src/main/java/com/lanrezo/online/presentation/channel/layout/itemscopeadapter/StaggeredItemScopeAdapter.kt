/*
 * Implements ItemScopeAdapter for staggered grid items by forwarding placement animation to the
 * wrapped LazyStaggeredGridItemScope.
 */
package com.lanrezo.online.presentation.channel.layout.itemscopeadapter

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.ui.Modifier

/**
 *  `androidx.compose.foundation.lazy.` staggered `LazyStaggeredGridItemScope` adapter.
 */
class StaggeredItemScopeAdapter(private val scope: LazyStaggeredGridItemScope): ItemScopeAdapter {

    @OptIn(ExperimentalFoundationApi::class)
    override fun Modifier.animatePlacement(): Modifier = with(scope) { animateItem(fadeInSpec = null, fadeOutSpec = null) }


    /**
     * The wrapped scope is not used here; the width comes from the item's incoming constraints
     * rather than a parent scope.
     */
    override fun Modifier.fillParentWidth(fraction: Float): Modifier = fillMaxWidth(fraction)
}
