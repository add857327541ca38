/*
 * Hero block content: a required headline; an optional video, animated preview and image; and
 * bullet paragraphs that default to an empty list when absent from the JSON.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeroContent(
  val headline: String,
  val video: VideoChannelData?,
  val animatedPreview: VideoChannelData?,
  val image: ImageVO?,
  val bullets: List<ParagraphContentImpl> = emptyList()
)
