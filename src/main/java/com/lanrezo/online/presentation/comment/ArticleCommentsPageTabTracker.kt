/*
 * Collects selected-tab indices from a flow, storing each one in shared Compose state and logging
 * a comment view with that tab's sort type, the article id and the channel code.
 */
package com.lanrezo.online.presentation.comment

import android.content.Context

import androidx.compose.runtime.MutableIntState

import com.lanrezo.online.repository.api.dto.pojo.CommentConfig

import kotlinx.coroutines.flow.FlowCollector

internal class ArticleCommentsPageTabTracker(
    private val tabItems: List<TabItem>,
    private val context: Context,
    private val commentConfig: CommentConfig,
    private val selectedTabIndex: MutableIntState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // The index is stored before the lookup, so the UI state already holds it even if
        // tabItems.get throws for an out-of-range index.
        selectedTabIndex.intValue = value
        val tabItem = tabItems.get(selectedTabIndex.intValue)
        val sortType = tabItem.tabSortType
        val articleId = commentConfig.articleId.toString()
        val channelCode = commentConfig.channelCode
        trackCommentView(sortType, context, articleId, channelCode)
    }
}
