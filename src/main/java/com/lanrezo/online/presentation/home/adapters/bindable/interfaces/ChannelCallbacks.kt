package com.lanrezo.online.presentation.home.adapters.bindable.interfaces

import android.view.View
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter
import com.lanrezo.online.presentation.home.ads.ChannelAdsDelegate

/**
 * Everything a bound channel item reads from its host: the ads delegate, click and touch
 * listeners, channel settings and feature flags. Holders read these during bind and may call
 * notifyAdItemChanged later from async callbacks.
 */
interface ChannelCallbacks {
    val adsDelegate: ChannelAdsDelegate
    val commentsClickListener: ChannelItemDataAdapter.OnCommentsClickListener?
    val justPicsClickListener: ChannelItemDataAdapter.JustPicsClickListener?
    val articleClickListener: ChannelItemDataAdapter.OnArticleClickListener?
    val videoClickListener: ChannelItemDataAdapter.VideoChannelClickListener?
    val channelSettings: ChannelSettings
    val articleTouchListener: View.OnTouchListener?
    val isArticleGesturesEnabled: Boolean
    val isAutoPlayVideosEnabled: Boolean

    /**
     * Notifies that an ad item at the specified position has changed.
     * This is triggered when an ad is loaded successfully or fails to load,
     * allowing the UI to update accordingly.
     * @param position The position of the ad item that has changed.
     */
    fun notifyAdItemChanged(position: Int)
}
