/*
 * Wraps article video data as an article item that draws ArticleVideo, with an optional channel
 * and modifier. User actions are sent to the caller through handleIntent.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.dataObjects.ArticleVideoData
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * videoChannelData defaults to null and modifier to the bare Modifier, so callers need to pass
 * only the video data and the intent handler.
 */
data class ArticleVideoItem(
        val articleVideoData: ArticleVideoData,
        val handleIntent:(ArticleIntent) -> Unit,
        val videoChannelData: VideoChannelData? = null,
        val modifier: Modifier = Modifier
) : ArticleItem {

    @Composable
    override fun Present() {
        ArticleVideo(
                articleVideoData = articleVideoData,
                videoChannelData = videoChannelData,
                modifier = modifier,
                handleIntent = handleIntent
        )
    }

    /**
     * This overload differs from the one above only in passing extensionText to ArticleVideo as
     * its tag; a null value is passed on unchanged.
     */
    @Composable
    override fun Present(extensionText: String?) {
        ArticleVideo(
                articleVideoData = articleVideoData,
                videoChannelData = videoChannelData,
                modifier = modifier,
                handleIntent = handleIntent,
                tag = extensionText
        )
    }
}
