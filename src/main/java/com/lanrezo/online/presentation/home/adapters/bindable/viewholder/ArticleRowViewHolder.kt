/*
 * Binds an article row by handing it, with the channel callbacks, to the ArticleRowItemView that
 * must be this holder's item view.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ArticleRow
import com.lanrezo.online.presentation.home.views.article.ArticleRowItemView

class ArticleRowViewHolder(view: View) :
    RecyclerView.ViewHolder(view),
    BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        // Both casts throw ClassCastException if the item is not an ArticleRow or the item view is
        // not an ArticleRowItemView.
        val articleRow = channelItemInterface as ArticleRow
        val articleRowView = itemView as ArticleRowItemView
        articleRowView.bind(articleRow, channelCallbacks)
    }
}
