/*
 * Describes a channel module of originals; Moshi's generated adapter requires itemId, title and
 * videos, and fills in preview limits of 0, 4 and 2 when they are absent.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VideoOriginalsDto(
    override val itemId: Long,
    override val layout: String? = null,
    override val headline: String? = null,
    val iconUrl: String? = null,
    val maxChannelPreviewCount: Long = 0,
    val previewDuration: Long = 4,
    val previewCountToSkip: Long = 2,
    val title: String,
    val videos: List<VideoChannelData>
) : ChannelItemDto(ChannelListItemType.Module)
