/*
 * On every emission, whatever the Boolean value, reads the lazy list's current layout and sets
 * contentTypeState to the content type of a visible video item, or to null.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleVideoItem
import kotlinx.coroutines.flow.FlowCollector

internal class VisibleVideoContentTypeCollector(
    private val listState: LazyListState,
    private val contentTypeState: MutableState<String?>,
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // An empty visible list leaves the state as it was. With one visible item, slice(0..-1) is
        // empty and null is stored; with four, the first three are searched.
        listState.layoutInfo.visibleItemsInfo
            .takeIf { items -> items.isNotEmpty() }
            ?.let { items ->
                // The last visible item is left out of the search; null is stored when no video is found.
                contentTypeState.value = items
                    .slice(0..(items.size - 2))
                    .find {
                        // This match only works for items whose content type was set to the plain
                        // class name string.
                        it.contentType == ArticleVideoItem::class.simpleName
                    }
                    ?.contentType as String?
            }
    }
}
