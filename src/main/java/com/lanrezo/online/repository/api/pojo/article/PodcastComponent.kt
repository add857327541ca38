/*
 * A podcast component that carries one MediaEpisodeContent and passes the type tag "podcast" to
 * BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PodcastComponent(
  val content: MediaEpisodeContent
) : BaseComponent(type = "podcast")
