/*
 * Forwards a play-video intent to _articleEvent as a PlayVideo event.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent

/**
 * The cast throws if the intent is null or not PlayVideo.
 */
internal suspend fun ArticleViewModel.sendPlayVideo16(intent: ArticleIntent?) =
    _articleEvent.send(ArticleEvent.PlayVideo(intent as ArticleIntent.PlayVideo))
