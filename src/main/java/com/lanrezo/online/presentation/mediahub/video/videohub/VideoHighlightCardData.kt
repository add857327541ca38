/*
 * Display values and click callback for one highlight card. Duration is a Double, while
 * VideoDuration takes text.
 */
package com.lanrezo.online.presentation.mediahub.video.videohub

data class VideoHighlightCardData(
    val showEpisodeId: String,
    val videoImageState: VideoImageLoadingState,
    val duration: Double,
    val title: String,
    val seriesTitle: String,
    val publishedDate: String,
    val isPlaying: Boolean = false,
    val onClick: () -> Unit
)
