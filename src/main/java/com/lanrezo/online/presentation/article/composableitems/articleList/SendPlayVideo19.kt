/*
 * Wraps the given intent in a PlayVideo event and sends it.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent

/**
 * A null intent or any other intent type fails the cast.
 */
internal suspend fun ArticleViewModel.sendPlayVideo19(intent: ArticleIntent?) =
    _articleEvent.send(ArticleEvent.PlayVideo(intent as ArticleIntent.PlayVideo))
