/*
 * Lets the presenter deliver the article list to its view and read the current article id it
 * injects.
 */
package com.lanrezo.online.presentation.article

import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.interfaces.DataRecipient

interface ArticleViewContract : DataRecipient<List<ChannelItemData>> {

    fun getCurrentArticleId(): Long
}
