package com.lanrezo.online.presentation.channel.layout.layoutadapter

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.channel.layout.itemscopeadapter.ItemScopeAdapter

/**
 * In order to abstract the similarities between Compose [LazyListScope] and
 * [LazyStaggeredGrid] and in order to enable creation layouts with the respective [LazyColumn] and
 *  [LazyVerticalStaggeredGrid] using the same logic, we need to abstract several implicit differences :
 *  the use of sticky headers, or sticky header item aware span in [LazyVerticalStaggeredGrid]
 *
 *  [AbstractListScope] is an abstract layer and a simple wrapper on top of
 *  [LazyListScope] and [LazyStaggeredGridScope] with some tweaks to adapt the diffs.
 */
interface AbstractListScope {
    fun item(
        key: Any? = null,
        contentType: Any? = null,
        content: @Composable ItemScopeAdapter.() -> Unit
    )

    /**
     * The sticky header is required and is emitted once ahead of the items. span only applies to
     * staggered grids, and list implementations ignore it. A null key leaves keying to the
     * underlying lazy layout. Callbacks receive the position within items.
     */
    fun <T> items(
        items: List<T>,
        key: ((index: Int, item: T) -> Any)? = null,
        contentType: (index: Int, item: T) -> Any? = { _, _ -> null },
        span: ((index: Int, item: T) -> StaggeredGridItemSpan)? = null,
        stickyHeader: @Composable ItemScopeAdapter.() -> Unit,
        /**
         * Receives the index and the item along with the `itemScopeAdapter`.
         */
        itemContent: @Composable ItemScopeAdapter.(index: Int, item: T) -> Unit
    )
}
