package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.VideoOriginalsModule
import com.lanrezo.online.presentation.shorts.ShortsModuleComposable
import com.lanrezo.online.presentation.shorts.ShortsViewModel

/**
 * A channel's shorts row. Each playlist keeps its own ShortsViewModel in the activity's store, so
 * a recycled holder picks the row up where it was.
 */
class ShortsViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        // Throws ClassCastException unless the item is a VideoOriginalsModule.
        val module = channelItemInterface as VideoOriginalsModule
        val shortsViewModel = ViewModelProvider(itemView.context.getActivity())["${module.playlistId}", ShortsViewModel::class.java]
        (itemView as ComposeView).setContent {
            ShortsModuleComposable(module, shortsViewModel)
        }
    }
}
