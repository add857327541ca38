/*
 * Related-article teaser data: id, channel, headline and image URL must be given, while comment
 * count, tag, last-published value and paywall flag fall back to defaults.
 */
package com.lanrezo.online.presentation.article.composableitems.dataObjects

import com.lanrezo.online.repository.api.pojo.article.TagContent

data class RelatedArticle(
    val id: Long,
    val channel: String,
    val commentCount : Int = 0,
    val headline: String,
    val imageUrl: String,
    val tag :TagContent? = null,
    val lastPublished : String? = null,
    val isPaywalled : Boolean = false
)
