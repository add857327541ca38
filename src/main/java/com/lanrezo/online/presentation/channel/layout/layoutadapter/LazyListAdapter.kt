/*
 * Adapts a LazyListScope to AbstractListScope so shared layout code can emit LazyColumn items.
 * Each content lambda gets a new LazyItemScopeAdapter around the list's own item scope. For a
 * list, a sticky header comes first, then one lazy item per element.
 */
package com.lanrezo.online.presentation.channel.layout.layoutadapter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.channel.layout.itemscopeadapter.ItemScopeAdapter
import com.lanrezo.online.presentation.channel.layout.itemscopeadapter.LazyItemScopeAdapter

/**
 *  `androidx.compose.foundation.lazy` Compose [LazyListScope] adapter.
 */
class LazyListAdapter(private val scope: LazyListScope) :
    AbstractListScope {


    override fun item(
        key: Any?,
        contentType: Any?,
        content: @Composable ItemScopeAdapter.() -> Unit
    ) {
        scope.item(key, contentType) {
            content(LazyItemScopeAdapter(this))
        }
    }


    override fun <T> items(
        items: List<T>,
        key: ((index: Int, item: T) -> Any)?,
        contentType: (index: Int, item: T) -> Any?,
        span: ((index: Int, item: T) -> StaggeredGridItemSpan)?,
        stickyHeader: @Composable ItemScopeAdapter.() -> Unit,
        itemContent: @Composable ItemScopeAdapter.(index: Int, item: T) -> Unit
    ) {
        scope.stickyHeader {
            stickyHeader(LazyItemScopeAdapter(this@stickyHeader))
        }

        // The key stays null when none is given; otherwise index 2 yields key(2, items[2]), and
        // content type is resolved the same way.
        scope.items(
            count = items.size,
            key = if (key == null) null else { index -> key(index, items[index]) },
            contentType = { index -> contentType(index, items[index]) },
        ) {
            // The lambda gets only the index, so the element is read back from items at that
            // index.
            itemContent(LazyItemScopeAdapter(this), it, items[it])
        }
    }

}
