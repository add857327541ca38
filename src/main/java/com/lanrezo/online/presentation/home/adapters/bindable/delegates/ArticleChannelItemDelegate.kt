/*
 * Creates article views for channel lists: createView picks the animated preview view or the
 * editorial view by hasVideo, and createViewHolder wraps either one in a ChannelArticleViewHolder.
 * The companion resolve maps a layout string and the video flag to a ChannelItemLayout, and
 * areGesturesSupported and hasTopDivider answer for such a layout.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ChannelArticleViewHolder
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout.ARTICLE_BANNER
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout.ARTICLE_BIG
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout.ARTICLE_BIG_VIDEO_PREVIEW
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout.ARTICLE_HALF
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout.ARTICLE_MEDIUM
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout.ARTICLE_SMALL
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout.ARTICLE_TEXT_ONLY
import com.lanrezo.online.presentation.home.views.article.AnimatedPreviewArticleView
import com.lanrezo.online.presentation.home.views.article.EditorialArticleView

/**
 * One instance per layout resource. hasVideo chooses the view class, and myMinWidth is what
 * minWidth reports, 0 by default like the base.
 */
class ArticleChannelItemDelegate(
    private val layoutRes: Int,
    val image: String,
    private val hasVideo: Boolean,
    private val myMinWidth: Int = 0
) : AbstractChannelItemDelegate() {

    override val minWidth: Int
        get() = myMinWidth

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return ChannelArticleViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        val context: Context = parent.context
        // layoutRes goes to the view constructor in both branches, so nothing is inflated here.
        return if (hasVideo) {
            AnimatedPreviewArticleView(context, layoutRes)
        } else {
            EditorialArticleView(context, layoutRes)
        }
    }

    /**
     * Four layouts allow gestures: big with or without video preview, banner, and small; medium,
     * half and text-only do not.
     */
    override fun areGesturesSupported(channelItemLayout: ChannelItemLayout): Boolean {
        return (channelItemLayout == ARTICLE_BIG
                || channelItemLayout == ARTICLE_BIG_VIDEO_PREVIEW)
                || channelItemLayout == ARTICLE_BANNER
                || channelItemLayout == ARTICLE_SMALL
    }

    /**
     * Gives the same answer as the base, so no article layout gets a top divider.
     */
    override fun hasTopDivider(layout: ChannelItemLayout): Boolean {
        return false
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, and any other string falls to ARTICLE_SMALL; for
         * example resolve("big", true) gives ARTICLE_BIG_VIDEO_PREVIEW, while resolve("Big", true)
         * gives ARTICLE_SMALL, so hasVideo only matters for "big".
         */
        fun resolve(serverLayout: String, hasVideo: Boolean): ChannelItemLayout {
            return when (serverLayout) {
                "big" -> if (!hasVideo) ARTICLE_BIG else ARTICLE_BIG_VIDEO_PREVIEW
                "medium" -> ARTICLE_MEDIUM
                "small" -> ARTICLE_SMALL
                "half" -> ARTICLE_HALF
                "banner" -> ARTICLE_BANNER
                "text" -> ARTICLE_TEXT_ONLY
                else -> ARTICLE_SMALL
            }
        }
    }
}
