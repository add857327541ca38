/*
 * Wraps one ArticleHeaderDto as content, tagged with the Article response type.
 */
package com.lanrezo.online.repository.api.dto

data class ArticleHeaderResponse(
    val content: ArticleHeaderDto
) : ChannelItemResponseType(ItemTypeResponseType.Article, content)
