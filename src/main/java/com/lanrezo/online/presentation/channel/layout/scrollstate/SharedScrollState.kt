/*
 * Pairs a list state and a staggered grid state with a selector, so that one scrolling API can
 * drive whichever layout is shown; currentScrollState picks the target.
 */
package com.lanrezo.online.presentation.channel.layout.scrollstate

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

interface SharedScrollState {
    val listState: LazyListState
    val gridState: LazyStaggeredGridState
    var currentScrollState: ScrollingState

    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0)
    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0)
    suspend fun firstVisibleItemScrollOffset(): Int
}
