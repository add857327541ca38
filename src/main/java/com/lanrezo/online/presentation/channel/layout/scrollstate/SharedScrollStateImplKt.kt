/*
 * Remembers a list state and a staggered grid state that start at the same index and offset, and
 * wraps both in one SharedScrollStateImpl.
 */
@file:JvmName("SharedScrollStateImplKt")

package com.lanrezo.online.presentation.channel.layout.scrollstate

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberSharedListState(
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0
): SharedScrollState {
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex,
        initialFirstVisibleItemScrollOffset
    )
    val gridState = rememberLazyStaggeredGridState(
        initialFirstVisibleItemIndex,
        initialFirstVisibleItemScrollOffset
    )

    // Keyed on both states, so the wrapper, with currentScrollState reset to NOT_SET, is rebuilt
    // only when one of them is replaced.
    return remember(listState, gridState) {
        SharedScrollStateImpl(
            listState, gridState
        )
    }
}
