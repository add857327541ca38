/*
 * Pairs a show's data with the loading state of its video image.
 */
package com.lanrezo.online.presentation.mediahub.models

import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState

data class ShowModelData(
    val showData: ShowData,
    val videoImageLoadingState: VideoImageLoadingState
)
