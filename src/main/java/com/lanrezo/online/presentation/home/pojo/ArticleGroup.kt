/*
 * Groups channel items under an integer id as one feed entry with the fixed ARTICLE_GROUP layout,
 * and exposes them through ArticleListInterface.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

data class ArticleGroup(
    val itemId: Int,
    override val articles: List<ChannelItemData>
) :
    ArticleListInterface, ChannelItemInterface {

    override val layout: ChannelItemData.ChannelItemLayout = ChannelItemData.ChannelItemLayout.ARTICLE_GROUP

}
