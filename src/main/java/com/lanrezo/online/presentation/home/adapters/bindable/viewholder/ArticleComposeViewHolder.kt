package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.composables.SpotlightArticle
import com.lanrezo.online.presentation.home.pojo.ChannelItemData

/**
 * A spotlight article drawn in Compose; a tap goes to the channel's article click listener, as
 * the View-based article rows do.
 */
class ArticleComposeViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        // Throws ClassCastException unless the item is a ChannelItemData.
        val article = channelItemInterface as ChannelItemData
        (itemView as ComposeView).setContent {
            SpotlightArticle(article) {
                channelCallbacks.articleClickListener?.onArticleClick(
                    itemView,
                    channelCallbacks.channelSettings,
                    article,
                    0,
                    ReferringSource.channel
                )
            }
        }
    }
}
