/*
 * Builds an OpenGallery event for a clicked media component and sends it from the view model.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

/**
 * Sends an open gallery event for the index of the clicked component
 * within [articleMediaSubset].
 */
internal suspend fun ArticleViewModel.sendOpenGallery20(
    articleMediaSubset: List<BaseComponent>,
    articleComponent: BaseComponent,
    article: ArticleData,
) {
    // indexOf matches by equals and takes the first hit, so clicking b in [a, b, c] gives 1, and a
    // component not in the subset gives -1.
    val absoluteClickedIndex = articleMediaSubset.indexOf(articleComponent)
    // The OpenImage intent and the event get the same index.
    _articleEvent.send(
        ArticleEvent.OpenGallery(
            ArticleIntent.OpenImage(article, absoluteClickedIndex),
            absoluteClickedIndex,
        ),
    )
}
