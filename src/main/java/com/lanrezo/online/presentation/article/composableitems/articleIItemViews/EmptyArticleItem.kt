/*
 * An ArticleItem whose Present emits no UI at all.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable

class EmptyArticleItem() : ArticleItem {
    @Composable
    override fun Present() {
    }
}
