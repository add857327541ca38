/*
 * Renders a featured module through a Compose view and turns each article click inside it into an
 * article-click callback with tracking data. The item view must be a ComposeView and the item a
 * FeaturedModule, or the casts fail.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.constants.ArticleSelectionSource
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.composables.FeaturedModuleComposable
import com.lanrezo.online.presentation.home.pojo.FeaturedModule

class FeaturedViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        val item = channelItemInterface as FeaturedModule
        (itemView as ComposeView).setContent {
            // The lambda receives the clicked article and its zero-based index; the referring
            // source records index + 1, so the first article reports position 1. With ?. nothing
            // happens when no click listener is set.
            FeaturedModuleComposable(item, channelCallbacks.channelSettings.channelCode) { article, index ->
                channelCallbacks.articleClickListener?.onArticleClick(
                    itemView,
                    channelCallbacks.channelSettings,
                    article,
                    0,
                    ReferringSource(
                        ArticleSelectionSource.forChannel(channelCallbacks.channelSettings.channelCode),
                        channelCallbacks.channelSettings.channelCode,
                        "mostread",
                        index + 1
                    )
                )
            }
        }
    }
}
