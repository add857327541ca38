/*
 * Works like the gallery senders above, but adds startIndex to the clicked component's position in
 * the subset before building the OpenGallery event.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

internal suspend fun ArticleViewModel.sendOpenGalleryOffset6(
    articleMediaSubset: List<BaseComponent>,
    articleComponent: BaseComponent,
    article: ArticleData,
    startIndex: Int,
) {
    // For example, with startIndex 4 and the component at subset index 1, the result is 5.
    val absoluteClickedIndex =
        articleMediaSubset.indexOf(articleComponent) + startIndex
    _articleEvent.send(
        ArticleEvent.OpenGallery(
            ArticleIntent.OpenImage(article, absoluteClickedIndex),
            absoluteClickedIndex,
        ),
    )
}
