/*
 * Renders one row of a lazy article list by letting the ArticleItem draw itself through its own
 * Present().
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem

@Composable
fun LazyItemScope.ArticleItemContent(item: ArticleItem) {
    val articleItem = item
    articleItem.Present()
}
