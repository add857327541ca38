/*
 * Suspends while it sends an OpenGallery event that points at the clicked component's position.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

/**
 * Sends an open gallery event for the index of the clicked component
 * within [articleMediaSubset].
 */
 internal suspend fun ArticleViewModel.sendOpenGallery7(
    articleMediaSubset: List<BaseComponent>,
    articleComponent: BaseComponent,
    article: ArticleData,
) {
    // Position comes from equals-based indexOf: for [x, y] a click on y yields 1, and an absent
    // component yields -1.
    val absoluteClickedIndex = articleMediaSubset.indexOf(articleComponent)
    // Intent and event share one index.
    _articleEvent.send(
        ArticleEvent.OpenGallery(
            ArticleIntent.OpenImage(article, absoluteClickedIndex),
            absoluteClickedIndex,
        ),
    )
}
