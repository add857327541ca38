package com.lanrezo.online.presentation.home.generics

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ArticleRow
import com.lanrezo.online.presentation.home.pojo.ChannelItemData

/**
 * Flattens channel items into the articles they contain, expanding article rows and groups.
 */
private inline fun List<ChannelItemInterface>.articles() : List<ChannelItemData> {
    // Keeps the original order. Plain articles are added as they are, and ARTICLE_ROW and
    // ARTICLE_GROUP items are both expanded through ArticleRow. Any other layout is dropped.
    return mutableListOf<ChannelItemData>().apply {
        for (cii in this@articles) {
            if (cii.getLayout().isArticle) {
                add(cii as ChannelItemData)
            } else if (cii.getLayout() == ChannelItemData.ChannelItemLayout.ARTICLE_ROW) {
                addAll((cii as ArticleRow).getArticles())
            } else if (cii.getLayout() == ChannelItemData.ChannelItemLayout.ARTICLE_GROUP) {
                addAll((cii as ArticleRow).getArticles())
            }
        }
    }
}
