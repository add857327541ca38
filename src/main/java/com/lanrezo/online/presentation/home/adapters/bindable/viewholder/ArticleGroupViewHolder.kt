/*
 * Binds an ArticleGroup channel item onto its ArticleFlexibleGroupItemView. The item and the
 * holder's view are both cast to their concrete types. The view then gets full-width, wrap-height
 * list layout params. Finally the group and the callbacks are handed on to the view's own bind.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ArticleGroup
import com.lanrezo.online.presentation.home.views.article.ArticleFlexibleGroupItemView

class ArticleGroupViewHolder constructor(view: View) : RecyclerView.ViewHolder(view),
        BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        // Throws ClassCastException if any other item type is routed to this holder.
        val articleGroup = channelItemInterface as ArticleGroup
        val view = itemView as ArticleFlexibleGroupItemView
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        view.bind(articleGroup, channelCallbacks)
    }
}
