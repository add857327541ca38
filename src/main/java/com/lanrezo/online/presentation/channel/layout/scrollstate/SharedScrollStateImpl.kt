/*
 * Sends scroll calls to the list state or the grid state according to currentScrollState, which
 * starts as NOT_SET. Until a caller sets GRID or LIST, scrolls only log a message and the offset
 * reads 0.
 */
package com.lanrezo.online.presentation.channel.layout.scrollstate

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import timber.log.Timber

class SharedScrollStateImpl(
    override val listState: LazyListState,
    override val gridState: LazyStaggeredGridState
) : SharedScrollState {

    /**
     * A plain var, not Compose state, so changing it triggers no recomposition and only affects
     * later calls.
     */
    override var currentScrollState: ScrollingState = ScrollingState.NOT_SET

    override suspend fun scrollToItem(index: Int, scrollOffset: Int) {
        when (currentScrollState) {
            ScrollingState.GRID -> gridState.scrollToItem(index, scrollOffset)
            ScrollingState.LIST -> listState.scrollToItem(index, scrollOffset)
            else -> Timber.i("Unable to scroll to Item. Scrollable State is not set")
        }
    }

    override suspend fun animateScrollToItem(index: Int, scrollOffset: Int) {
        when (currentScrollState) {
            ScrollingState.GRID -> gridState.animateScrollToItem(index, scrollOffset)
            ScrollingState.LIST -> listState.animateScrollToItem(index, scrollOffset)
            else -> Timber.i("Unable to scroll to Item. Scrollable State is not set")
        }
    }

    /**
     * Pixel offset of the first visible item in the selected layout, for example 0 while NOT_SET.
     */
    override suspend fun firstVisibleItemScrollOffset(): Int = when (currentScrollState) {
        ScrollingState.GRID -> gridState.firstVisibleItemScrollOffset
        ScrollingState.LIST -> listState.firstVisibleItemScrollOffset
        else -> 0
    }
}
