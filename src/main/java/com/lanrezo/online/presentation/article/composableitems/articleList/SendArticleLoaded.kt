/*
 * Wraps a loaded article in an ArticleLoaded event and sends it through _articleEvent, suspending
 * during the send.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.pojo.ArticleData

internal suspend fun ArticleViewModel.sendArticleLoaded(article: ArticleData) =
    _articleEvent.send(ArticleEvent.ArticleLoaded(article))
