/*
 * Holds display data for an article video: an optional image, channel colour and caption, plus an
 * index defaulting to 0 and optional channel and animated-preview data defaulting to null.
 */
package com.lanrezo.online.presentation.article.composableitems.dataObjects

import androidx.compose.ui.graphics.Color

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.video.data.VideoChannelData

data class ArticleVideoData(
    val imageVO: ImageVO?,
    val channelColor: Color,
    val captionText: String,
    val index: Int = 0,
    val videoChannelData: VideoChannelData? = null,
    val animatedPreviewData: ArticleVideoAnimatedPreviewData? = null
)
