/*
 * Lets the shared list-building interface fill a Compose lazy staggered grid. Each call is passed
 * on to the grid scope. The grid's per-item scope is wrapped in a StaggeredItemScopeAdapter before
 * the caller's content runs, so that content is written against ItemScopeAdapter instead of the
 * grid API.
 */
package com.lanrezo.online.presentation.channel.layout.layoutadapter

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.channel.layout.itemscopeadapter.ItemScopeAdapter
import com.lanrezo.online.presentation.channel.layout.itemscopeadapter.StaggeredItemScopeAdapter

internal class VerticalStaggeredListAdapter(
    private val scope: LazyStaggeredGridScope
) : AbstractListScope {

    override fun item(
        key: Any?,
        contentType: Any?,
        content: @Composable (ItemScopeAdapter) -> Unit
    ) {
        scope.item(
            key = key,
            contentType = contentType
        ) {
            // Here this is the scope of this one grid item, so the adapter has to be built inside
            // the lambda, not once per adapter.
            content(
                StaggeredItemScopeAdapter(
                    scope = this
                )
            )
        }
    }

    override fun <T> items(
        items: List<T>,
        key: ((index: Int, item: T) -> Any)?,
        contentType: (index: Int, item: T) -> Any?,
        span: ((index: Int, item: T) -> StaggeredGridItemSpan)?,
        stickyHeader: @Composable (ItemScopeAdapter) -> Unit,
        itemContent: @Composable (ItemScopeAdapter, Int, T) -> Unit
    ) {
        // key, contentType and span are passed unchanged, so a null key or span leaves the grid's
        // default in place; the index given to itemContent is the position in items.
        scope.itemsIndexed(
            items = items,
            key = key,
            contentType = contentType,
            span = span,
            itemContent = { index, item ->
                itemContent(
                    StaggeredItemScopeAdapter(
                        scope = this
                    ), index, item
                )
            }
        )
    }
}
