/*
 * Binds a home-list row by drawing its podcasts module with PodcastsModuleComposable inside the
 * holder's ComposeView.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.PodcastsModule
import com.lanrezo.online.presentation.podcast.home.PodcastsModuleComposable

class PodcastsViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {
    /**
     * setContent replaces whatever an earlier bind composed, so a recycled holder shows only the
     * current module. Both casts throw ClassCastException unless the view is a ComposeView and the
     * item is a PodcastsModule.
     */
    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        (itemView as ComposeView).setContent {
            PodcastsModuleComposable(channelItemInterface as PodcastsModule)
        }
    }
}
