/*
 * Presents one lazy list entry as a web view and passes the stored modifier on to it. The item
 * must be an ArticleWebViewItem, or the cast throws ClassCastException.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleWebViewItem

internal class WebViewItemContent(
    private val item: ArticleItem,
    private val modifier: Modifier
    ) {
    @Composable
    operator fun LazyItemScope.invoke() {
        (item as ArticleWebViewItem).Present(modifier = modifier)
    }
}
