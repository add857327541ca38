/*
 * Data component that passes "video" to BaseComponent and wraps one required VideoChannelData.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoComponent(
    val content: VideoChannelData
): BaseComponent("video")
