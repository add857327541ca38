/*
 * Shows an XP module component by delegating to the item view, which must be an
 * ArticleWebModuleView. The holder keeps no state, so each bind passes the current item and
 * channel settings straight to the view.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.article.views.ArticleWebModuleView
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent

class XpModuleViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        // Any other item type fails this cast.
        val item = channelItemInterface as XPModuleComponent
        val articleWebView = itemView as ArticleWebModuleView
        articleWebView.bind(channelCallbacks.channelSettings, item, null)
    }
}
