/*
 * Routes each ArticleEvent from a flow: ArticleLoaded events pass their articleData to
 * onArticleDataLoaded, and every other event goes to onEvent unchanged.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.pojo.ArticleData
import kotlinx.coroutines.flow.FlowCollector

internal class ArticleEventCollector(
    private val onArticleDataLoaded: (ArticleData) -> Unit,
    private val onEvent: (ArticleEvent)  -> Unit
)  : FlowCollector<ArticleEvent> {
    override suspend fun emit(value: ArticleEvent) {
        when(value) {
            is ArticleEvent.ArticleLoaded -> onArticleDataLoaded(value.articleData)
            else -> onEvent(value)
        }
    }
}
