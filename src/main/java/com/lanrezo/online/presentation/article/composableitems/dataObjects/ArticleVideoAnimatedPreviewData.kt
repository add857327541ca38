/*
 * Pairs a video channel with a flag saying whether its animated preview is enabled.
 */
package com.lanrezo.online.presentation.article.composableitems.dataObjects

import com.lanrezo.online.presentation.video.data.VideoChannelData

data class ArticleVideoAnimatedPreviewData(
    val enabled: Boolean,
    val videoChannelData: VideoChannelData,
)
