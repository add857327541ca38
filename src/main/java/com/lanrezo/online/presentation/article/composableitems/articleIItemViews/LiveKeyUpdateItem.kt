/*
 * Wraps live key-update entries as an article item that draws them through
 * LiveKeyUpdateComposable.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable

import com.lanrezo.online.presentation.article.views.LiveKeyUpdateComposable
import com.lanrezo.online.repository.api.pojo.article.content.LiveKeyUpdateContent

data class LiveKeyUpdateItem(
    val liveBlogData: List<LiveKeyUpdateContent>,
    val onKeyUpdateClick: (String) -> Unit
) : ArticleItem {

    @Composable
    override fun Present() {
        LiveKeyUpdateComposable(liveBlogData, onKeyUpdateClick)
    }
}
