/*
 * Animated preview with a required url string and a required images object.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnimatedPreviewDto(
    val url: String,
    val images: VideoImagesDto
)
