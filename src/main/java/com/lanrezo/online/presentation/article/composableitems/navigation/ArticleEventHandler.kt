/*
 * Declares one entry point that turns an article event into an action. The caller supplies the
 * coroutine scope and list state used for scrolling, plus the channel names.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import androidx.compose.foundation.lazy.LazyListState
import com.lanrezo.online.presentation.article.composableitems.articleList.ArticleEvent
import kotlinx.coroutines.CoroutineScope

interface ArticleEventHandler {
    fun handleArticleEvent(
        coroutineScope: CoroutineScope,
        listState: LazyListState,
        articleEvent: ArticleEvent,
        channel: String,
        channelCode: String
    )
}
