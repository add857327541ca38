/*
 * Wraps one article as a channel item tagged with the Article type.
 */
package com.lanrezo.online.repository.api.dto

data class ArticleItemResponse(val content: ArticleItemDto) : ChannelItemResponseType(ItemTypeResponseType.Article, content)
