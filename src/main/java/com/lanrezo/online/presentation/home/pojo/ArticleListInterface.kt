/*
 * Shared contract for feed entries that carry a list of channel items.
 */
package com.lanrezo.online.presentation.home.pojo

interface ArticleListInterface {
    val articles: List<ChannelItemData>
}
