/*
 * Describes a Module channel item for a podcast feed; every property defaults to null, so any
 * subset may be supplied.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PodcastsDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val tag: String? = null,
    val title: String? = null,
    val buttonText: String? = null,
    val channel: String? = null,
    val feedTitle: String? = null,
    val iconURL: String? = null,
    var episodes: List<MediaEpisodeContent>? = null,
) : ChannelItemDto(ChannelListItemType.Module) {
  /**
   * A null title counts as hash 0, so every untitled instance reports -8000000000, while a title
   * hash of 5 gives -7999999995.
   */
  override val itemId: Long
    get() {
      return -8000000000L + (title?.hashCode() ?: 0)
    }
}
