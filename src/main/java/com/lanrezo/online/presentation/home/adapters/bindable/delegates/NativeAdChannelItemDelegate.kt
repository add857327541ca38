/*
 * Supplies native ad rows for the channel feed: createView builds a row sized by the channel
 * layout setting and places it inside a FrameLayout given the ad_container id, and
 * createViewHolder wraps a view in NativeAdViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.ads.NativeAdViewHolder

class NativeAdChannelItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return NativeAdViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        val channelLayout = DependencyResolverImpl.instance.settingStore.channelLayout
        // The when has no else branch, so any new ChannelLayout value must be mapped here before
        // this compiles.
        val layoutId = when (channelLayout) {
            Profile.DisplayOptions.ChannelLayout.COMPACT -> R.layout.view_item_channel_compact
            Profile.DisplayOptions.ChannelLayout.DYNAMIC -> R.layout.view_item_channel_small
        }
        val adContainer = FrameLayout(parent.context)
        adContainer.id = R.id.ad_container
        // attachToRoot is false because the inflated row is added to adContainer, not to parent.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        adContainer.addView(view)
        return adContainer
    }
}
