/*
 * Wraps a list of topic strings as an article item whose Present draws them through
 * ArticleItemTopics.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import com.lanrezo.online.presentation.article.views.ArticleItemTopics

data class ArticleTopicsItem(
        val topics:List<String>
): ArticleItem {
    @Composable
    override fun Present() {
        ArticleItemTopics(topics)
    }
}
