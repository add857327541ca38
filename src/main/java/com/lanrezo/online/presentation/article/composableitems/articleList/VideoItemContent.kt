/*
 * Presents one lazy list entry as a video and passes contentType through unchanged, even when it
 * is null. The item must be an ArticleVideoItem, or the cast throws ClassCastException.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleVideoItem

internal class VideoItemContent(
    private val item: ArticleItem,
    private val contentType: String?
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        (item as ArticleVideoItem).Present(contentType)
    }
}
