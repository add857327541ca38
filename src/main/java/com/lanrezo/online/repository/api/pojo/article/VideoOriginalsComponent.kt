/*
 * Holds a VideoOriginalsDto as content, passing the fixed string "videoOriginals" to
 * BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.dto.VideoOriginalsDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoOriginalsComponent(val content: VideoOriginalsDto) : BaseComponent("videoOriginals")
