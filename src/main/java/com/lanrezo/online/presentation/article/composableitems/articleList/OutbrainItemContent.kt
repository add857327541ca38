/*
 * Draws a paywall, then, if the list holds an Outbrain item, presents the first such item in this
 * lazy slot. It passes the list state, this slot's index and the current paywall flag to that
 * item.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleOutbrainItem

internal class OutbrainItemContent(
    private val uiState: List<ArticleItem>,
    private val listState: LazyListState,
    private val index: Int,
    private val displayPaywall: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PayWall()
        // Checking for an Outbrain item first means indexOfFirst cannot return -1, so get(i) stays
        // in range. When there is no such item, only PayWall is drawn.
        if (uiState.filterIsInstance<ArticleOutbrainItem>().isNotEmpty()) {
             uiState.indexOfFirst { it is ArticleOutbrainItem }.also { i ->
                 uiState.get(i).Present(
                     listState = listState,
                     index = index,
                     isPaywalled = displayPaywall.value
                )
            }
        }
    }
}
