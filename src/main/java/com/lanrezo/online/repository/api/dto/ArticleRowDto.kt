/*
 * Groups articles into one module row whose id and headline come from the first article, so an
 * empty list makes those getters throw.
 */
package com.lanrezo.online.repository.api.dto

data class ArticleRowDto(val content: List<ArticleItemDto>) : ChannelItemDto(type = ChannelListItemType.Module) {
    override val itemId: Long
        get() = content.first().itemId
    override val layout: String
        get() = "ARTICLE_ROW"
    override val headline: String?
        get() = content.first().headline
}
