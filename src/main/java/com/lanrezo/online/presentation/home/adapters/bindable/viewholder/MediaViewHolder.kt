/*
 * Shows a media items module by setting Compose content on the item view, which must be a
 * ComposeView. Each bind replaces the earlier content.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.MediaItemsModule
import com.lanrezo.online.presentation.mediahub.podcast.home.MediaModuleComposable

class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        (itemView as ComposeView).setContent {
            // The cast runs inside the composable lambda, so it is evaluated during composition
            // rather than before setContent.
            MediaModuleComposable(
                module = channelItemInterface as MediaItemsModule
            )
        }
    }
}
