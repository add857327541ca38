/*
 * Gives item content one set of Modifier extensions for placement animation and parent-width
 * filling, whichever lazy layout item scope it runs in.
 */
package com.lanrezo.online.presentation.channel.layout.itemscopeadapter

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.Modifier

/**
 * Abstraction for [LazyItemScope] and for
 * `androidx.compose.foundation.lazy.staggeredgrid` `LazyStaggeredGridItemScope`.
 */
sealed interface ItemScopeAdapter {

    @ExperimentalFoundationApi
    fun Modifier.animatePlacement(): Modifier


    fun Modifier.fillParentWidth(fraction: Float = 1f): Modifier
}
