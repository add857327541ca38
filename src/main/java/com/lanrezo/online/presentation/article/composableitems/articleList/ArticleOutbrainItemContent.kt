/*
 * Renders a list row whose item must be an ArticleOutbrainItem, handing it the list's scroll
 * state, its row position and the current paywall flag.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleOutbrainItem

@Composable
fun LazyItemScope.ArticleOutbrainItemContent(item: ArticleItem, listState: LazyListState, position: Int, shouldDisplayPaywall: MutableState<Boolean>) {
    // The unchecked cast throws ClassCastException for any other ArticleItem subtype.
    val articleItem = item as ArticleOutbrainItem
    articleItem.Present(listState, position, shouldDisplayPaywall.value)
}
