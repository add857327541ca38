/*
 * Entries of a featured carousel: a plain article, or a closing slide that pairs text with an
 * article.
 */
package com.lanrezo.online.presentation.home.viewmodels

import com.lanrezo.online.presentation.home.pojo.ChannelItemData

sealed interface FeaturedModuleItem {
    data class ArticleItem(val article: ChannelItemData) : FeaturedModuleItem
    data class LastSlideItem(val text: String, val article: ChannelItemData) : FeaturedModuleItem
}
