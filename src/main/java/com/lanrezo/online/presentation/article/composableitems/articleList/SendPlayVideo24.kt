/*
 * Sends a PlayVideo event built from the intent, suspending during the send.
 */
package com.lanrezo.online.presentation.article.composableitems.articleList

import com.lanrezo.online.presentation.article.composableitems.ArticleIntent

/**
 * The intent must be a non-null PlayVideo, otherwise the cast throws.
 */
internal suspend fun ArticleViewModel.sendPlayVideo24(intent: ArticleIntent?) =
    _articleEvent.send(ArticleEvent.PlayVideo(intent as ArticleIntent.PlayVideo))
