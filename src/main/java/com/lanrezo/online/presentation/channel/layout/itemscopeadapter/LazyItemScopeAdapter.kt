/*
 * Implements ItemScopeAdapter by forwarding each extension to the wrapped LazyItemScope, so the
 * modifiers apply to that list item.
 */
package com.lanrezo.online.presentation.channel.layout.itemscopeadapter

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier

/**
 *  `androidx.compose.foundation.lazy` [LazyItemScope] adapter.
 */
class LazyItemScopeAdapter(private val scope: LazyItemScope) : ItemScopeAdapter {

    /**
     * Both fade specs are null, so only position changes are animated, with no fade in or out.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun Modifier.animatePlacement(): Modifier = with(scope) { animateItem(fadeInSpec = null, fadeOutSpec = null) }


    override fun Modifier.fillParentWidth(fraction: Float): Modifier =
        with(scope) { fillParentMaxWidth(fraction) }
}
