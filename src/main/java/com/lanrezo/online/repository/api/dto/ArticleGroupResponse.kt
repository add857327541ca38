/*
 * ArticleGroup response that also hands the parent an ArticleGroupDto built from the same list.
 */
package com.lanrezo.online.repository.api.dto

data class ArticleGroupResponse(
    val content: List<ArticleItemDto>
) : ChannelItemResponseType(type = ItemTypeResponseType.ArticleGroup, ArticleGroupDto(content))
