/*
 * Describes a featured module in a channel list, with storyCount defaulting to 3.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FeaturedDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val title: String? = null,
    val feedTitle: String? = null,
    val feedSubtitle: String? = null,
    val buttonText: String? = null,
    val storyCount: Int = 3,
    val lastSlideText: String? = null,
    val channel: String? = null,
    val iconURL: String? = null
) : ChannelItemDto(ChannelListItemType.Module) {

  /**
   * Always negative: a null channel gives -3000000000, and a hash adds at most 2147483647, so the
   * largest id is -852516353.
   */
  override val itemId: Long
    get() = -3_000_000_000L + (channel?.hashCode() ?: 0)
}
