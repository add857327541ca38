/*
 * Groups several articles into one module, taking its id and headline from the first.
 */
package com.lanrezo.online.repository.api.dto

data class ArticleGroupDto(val content: List<ArticleItemDto>) : ChannelItemDto(ChannelListItemType.Module) {

    /**
     * first() throws on an empty list, so content must hold at least one article.
     */
    override val itemId: Long
        get() = content.first().itemId

    override val layout: String
        get() = "ARTICLE_GROUP"

    override val headline: String?
        get() = content.first().headline
}
