/*
 * Presents one lazy list entry as a share header. The item must be an ArticleShareItem, because
 * the cast throws ClassCastException for any other type.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleItem
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleShareItem

internal class ShareHeaderContent(
    private val item: ArticleItem
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        (item as ArticleShareItem).Present()
    }
}
