/*
 * On each bind, picks an auto-playing or a plain video view for an article component and places it
 * as the sole child of its InsetPaddingFrameLayout item view. The two settings are read from the
 * dependency resolver once, when the holder is built, while the Wi-Fi check runs at every bind.
 */
package com.lanrezo.online.presentation.article.video

import android.content.Context
import android.view.View
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.InsetPaddingFrameLayout
import com.lanrezo.online.presentation.widget.SimpleViewHolder
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

class ArticleVideoViewHolder(context: Context) : SimpleViewHolder(InsetPaddingFrameLayout(context)),
        ArticleDetailAdapter.ArticleViewContract {

    private val dependencyResolver = DependencyResolverImpl.getInstance()

    /**
     * Captured at construction, so a change to either setting reaches only holders created
     * afterwards.
     */
    private val isAutoPlayVideosEnabled = dependencyResolver.settingStore.isAutoPlayVideosEnabled
    private val isGlobalAutoPlayVideoFeatureEnabled = dependencyResolver.globalSettings
            .checkFeatureStatus("autoPlayVideos")
    private val container: InsetPaddingFrameLayout = itemView as InsetPaddingFrameLayout
    private var videoView: ArticleDetailAdapter.ArticleViewContract? = null

    init {
        setIsRecyclable(false)
    }

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        // Auto-play only on Wi-Fi and when enabled both by the user and globally
        videoView = if (dependencyResolver.connectivity.isConnectedToWifi() &&
                isAutoPlayVideosEnabled && isGlobalAutoPlayVideoFeatureEnabled) {
            ArticleItemVideoAutoPlayView(itemView.context)
        } else {
            ArticleItemVideoView(itemView.context)
        }.apply {
            bind(channelSettings, component, callbacks)
        }

        // Both choices are cast to View here, so each view class must also be a View; removing old
        // children first leaves only the newly bound one.
        container.apply {
            removeAllViews()
            addView(videoView as View)
        }
    }
}
