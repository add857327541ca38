/*
 * Holds one video entry of a channel list as read from JSON. It overrides itemId, headline and
 * layout of ChannelItemDto and tags itself as ChannelListItemType.Video. Both boolean flags fall
 * back to false when absent.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoItemDto(
    override val itemId: Long,
    val url: String,
    override val headline: String?,
    val duration: Long?,
    val geoblock: GeoblockDto?,
    val isCommercial: Boolean = false,
    val adsEnabled: Boolean = false,
    val created: CreatedDto?,
    val externalVideoId: String?,
    val images: VideoImagesDto?,
    val animatedPreview: AnimatedPreviewDto?,
    val article: ArticleInstanceDto?,
    val dmtvEpisode: DmtvEpisodeDto?,
    override val layout: String?,
) : ChannelItemDto(ChannelListItemType.Video)
