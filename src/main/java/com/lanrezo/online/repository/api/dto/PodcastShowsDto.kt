/*
 * Describes a Module channel item that lists shows and is identified by its category.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastShowsDto(
    override val layout: String? = null,
    override val headline: String? = null,
    var category: String,
    var shows: List<ShowsDto>? = null
) : ChannelItemDto(ChannelListItemType.Module) {
  /**
   * Example: a category whose hashCode is 5 gives -6999999995; reassigning category changes the
   * id.
   */
  override val itemId: Long
    get() {
      return -7000000000L + category.hashCode()
    }

}
