/*
 * Three states of a video image load. Success may still hold a null painter.
 */
package com.lanrezo.online.presentation.mediahub.video.videohub

import androidx.compose.ui.graphics.painter.Painter

sealed class VideoImageLoadingState {
    data object Loading : VideoImageLoadingState()
    data object Error : VideoImageLoadingState()
    data class Success(val painter: Painter?) : VideoImageLoadingState()
}
