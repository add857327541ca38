/*
 * Article item whose only data is the article id given at construction.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable

class PaywallArticleItem ( val articleId:Long) : ArticleItem {

    @Composable
    override fun Present() {
        // Renders nothing.
    }
}
