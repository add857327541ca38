/*
 * Wraps HeroContent as content and passes "videoPreview" to BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoPreviewComponent(val content: HeroContent) : BaseComponent("videoPreview")
