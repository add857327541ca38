/*
 * Binds a trending-videos module into a video player view, showing the module's first video.
 * Insets and both source labels are reapplied on every bind, so nothing from a previous item
 * remains.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewItemChannelTrendingVideoBinding
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.observables.deserializer.module.TrendingVideos

/**
 * Holds a single trending video item.
 */
class TrendingVideoViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        val module = channelItemInterface as TrendingVideos
        // The binding is created on each bind call rather than held as a field, so the player view
        // is looked up every time.
        val binding = ViewItemChannelTrendingVideoBinding.bind(itemView)
        val view = binding.videoPlayer
        view.invalidate()
        // Index 0 requires at least one video in the list.
        view.bind(channelCallbacks.channelSettings, module.videos[0], true)
        val insetPadding = view.resources.getDimensionPixelSize(R.dimen.grid_2_5)
        view.setInsetPadding(insetPadding, 0, insetPadding, 0)
        view.videoSource = "trending"
        view.shareSource = "trending"
    }
}
