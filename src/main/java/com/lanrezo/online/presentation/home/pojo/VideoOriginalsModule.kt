package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * The shorts row of a channel: its playlist's videos and how the preview tiles play them.
 */
data class VideoOriginalsModule(
    val playlistId: Long,
    val iconUrl: String,
    val maxChannelPreviewCount: Long,
    val previewDuration: Long,
    val previewCountToSkip: Long,
    val title: String,
    val videos: List<VideoChannelData>,
    val tabletColumns: Long? = null,
    val phoneColumns: Long? = null,
    val maxRows: Int? = null
) : ChannelItemInterface {
    override val layout: ChannelItemLayout
        get() = ChannelItemLayout.VIDEO_ORIGINALS
}
