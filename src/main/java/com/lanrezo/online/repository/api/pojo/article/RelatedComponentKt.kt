/*
 * Maps API content into presentation objects for the article screen. A factbox's content becomes
 * RelatedFactBoxData, and a list of article items becomes RelatedArticle rows carrying a
 * human-readable elapsed time since publication.
 */
@file:JvmName("RelatedComponentKt")

package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedArticle
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedFactBoxData
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * Copies only the id, headline, read-more text and images. The type, comments, paywall and hide
 * flags are dropped.
 */
fun RelatedFactboxContent.toRelatedFactBoxData() = RelatedFactBoxData(
    id = this.itemId,
    headline = this.headline,
    readMore = this.readMore,
    articleImagesDto = this.images
)
fun List<ArticleItemDto>.toRelatedArticlesList(): List<RelatedArticle> {
    // The system default zone's clock supplies "now" for the elapsed-time calculation.
    val clock = Clock.systemDefaultZone()
    return this.map {
        val published = it.created?.published
        // Example: an item published 90 minutes ago gives 5,400,000 ms to the formatter. A publish
        // time later than now gives a negative count.
        val elapsedTime: String? = if (it.created != null && published != null) {
            DateManager.formatElapsedTimeLongFormSingleLine(
                Duration
                    .between(Instant.ofEpochMilli(published.time), clock.instant())
                    .toMillis()
            )
        } else {
            null
        }
        // A missing comments object gives a count of 0, and a missing thumbnail gives an empty
        // image URL.
        RelatedArticle(
            id = it.itemId,
            channel = it.channel,
            commentCount = it.comments?.count ?: 0,
            headline = it.headline,
            imageUrl = it.images?.thumb?.url ?: "",
            tag = it.tag,
            lastPublished = elapsedTime,
            isPaywalled = it.isPaywalled
        )
    }
}
