/*
 * Display values for a video card. Continue-watching, progress, duration text and playing fields
 * all have defaults.
 */
package com.lanrezo.online.presentation.mediahub.video.videohub

data class VideoPlayerModelData(
    val videoImageState: VideoImageLoadingState,
    val title: String,
    val videoCount: Int,
    val isContinueWatchingCard: Boolean = false,
    val progress: Float = 0f,
    val videoDuration: String = "",
    val isPlaying: Boolean = false
)
