/*
 * Fact box data keyed by id with a headline; the read-more text and images may be null.
 */
package com.lanrezo.online.presentation.article.composableitems.dataObjects

import com.lanrezo.online.repository.api.dto.ArticleImagesDto

data class RelatedFactBoxData(
    val id: Long,
    val headline: String,
    val readMore :String?,
    val articleImagesDto : ArticleImagesDto? = null
)
