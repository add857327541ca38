/*
 * Feed entry holding a Long id and a list of ArticleData. Its layout getter always returns
 * ARTICLE_ROW, like ArticleRow, though it does not implement ArticleListInterface.
 */
package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

data class ArticleRowResponseModule(val id: Long, val map: List<ArticleData>) : ChannelItemInterface {

    override val layout: ChannelItemData.ChannelItemLayout
        get() = ChannelItemData.ChannelItemLayout.ARTICLE_ROW
}
