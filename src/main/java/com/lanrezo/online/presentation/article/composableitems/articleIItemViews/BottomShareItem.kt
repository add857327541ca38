/*
 * Wraps a share count and a click callback as an article item whose Present passes both,
 * unchanged, to ArticleItemBottomShare.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.article.views.ArticleItemBottomShare

data class BottomShareItem(
    val shareCount: Int,
    val onShareClick: (Int) -> Unit,
) : ArticleItem {

    @Composable
    override fun Present() {
        ArticleItemBottomShare(shareCount, onShareClick)
    }
}
