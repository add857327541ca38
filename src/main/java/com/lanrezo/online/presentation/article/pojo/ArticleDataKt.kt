/*
 * Converts an ArticleData into an ArticleInstance, carrying its id, preview text, formatted update
 * time, URL, channel, paywall flags and dfp map.
 */
@file:JvmName("ArticleDataKt")

package com.lanrezo.online.presentation.article.pojo

import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance

const val ARTICLE_TYPE_STANDARD = "standard"

fun ArticleData.toArticleInstance(): ArticleInstance {
    return ArticleInstance(articleId, previewText, DateManager.format(createdContent?.updated), articleUrl, channel, isPaywall, wasPaywalled, dfp)
}
