/*
 * Fills the article-group placeholders in a channel list from the fetched group articles, changing
 * the list in place. Each ArticleGroup becomes a new ArticleGroup with the same id, title and
 * colour, holding the articles whose group id equals its itemId. When no article matches, the
 * ArticleGroup is removed instead.
 */
package com.lanrezo.online.presentation.home.observables

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ArticleGroup
import com.lanrezo.online.presentation.home.pojo.ChannelItemData

object GroupsProcessor {

    fun processGroups(list: MutableList<ChannelItemInterface>, groupArticles: List<ChannelItemData>) {
        // Walk backwards so removals don't shift the indices still to visit
        var itemIndex = list.size-1
        while (itemIndex >= 0) {
            if (list[itemIndex] is ArticleGroup) {
                val item = (list[itemIndex] as ArticleGroup)
                // Articles whose group is null never match any placeholder.
                val articles = groupArticles.filter {
                    it.group?.group == item.itemId
                }.toMutableList()

                if (articles.isNotEmpty()) {
                    list[itemIndex] = ArticleGroup(item.itemId,
                            item.title, item.backgroundColor, articles)
                } else {
                    list.removeAt(itemIndex)
                }
            }
            itemIndex--
        }
    }
}
