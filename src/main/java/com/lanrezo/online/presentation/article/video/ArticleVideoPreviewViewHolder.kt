/*
 * Shows a video preview in an InsetPaddingFrameLayout item view. Each bind builds a fresh
 * ArticleItemVideoPreviewView, binds it with the given data and swaps it in as the container's
 * only child.
 */
package com.lanrezo.online.presentation.article.video

import android.content.Context
import android.view.View
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.InsetPaddingFrameLayout
import com.lanrezo.online.presentation.widget.SimpleViewHolder
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

/**
 * This holder's view displays an [ArticleItemVideoPreviewView] in the same kind of container that
 * an [ArticleItemVideoView] full video view is placed in.
 */
class ArticleVideoPreviewViewHolder(context: Context) : SimpleViewHolder(
        InsetPaddingFrameLayout(context)), ArticleDetailAdapter.ArticleViewContract {

    /**
     * The cast holds because the constructor passes an InsetPaddingFrameLayout to the superclass
     * as the item view.
     */
    private val container: InsetPaddingFrameLayout = itemView as InsetPaddingFrameLayout
    private var videoView: ArticleDetailAdapter.ArticleViewContract? = null

    init {
        setIsRecyclable(false)
    }

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        videoView = ArticleItemVideoPreviewView(itemView.context).apply {
            bind(channelSettings, component, callbacks)
        }

        container.apply {
            // Clearing first leaves one child, the view built by the latest bind, since every bind
            // creates a new view.
            removeAllViews()
            addView(videoView as View)
        }
    }
}
