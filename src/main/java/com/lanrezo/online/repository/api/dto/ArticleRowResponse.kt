/*
 * Wraps an article list as an ArticleRow-tagged item backed by ArticleRowDto.
 */
package com.lanrezo.online.repository.api.dto

data class ArticleRowResponse(val content: List<ArticleItemDto>) : ChannelItemResponseType(ItemTypeResponseType.ArticleRow, ArticleRowDto(content))
