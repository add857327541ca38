/*
 * Wraps the Compose podcast item in a FrameLayout so view-based article lists can show it, with
 * the article id and episode passed in through setData.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.lanrezo.online.presentation.mediahub.podcast.ArticleItemPodcast
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

class ArticleItemPodcastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every call adds a new ComposeView child that hosts ArticleItemPodcast, and no earlier child
     * is removed here.
     */
    fun setData(articleId: Long?, podcastData: MediaEpisodeContent) {
        val composeView = ComposeView(context)
        composeView.setContent {
            ArticleItemPodcast(articleId, podcastData)
        }

        addView(composeView)
    }
}
