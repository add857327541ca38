package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.ui.unit.Dp
import com.lanrezo.online.domain.gallery.pojo.ImageVO

/**
 * Holds display values for one hub card: its text, optional image, content kind, media flag and
 * length, and thumbnail size in Dp.
 */
internal data class HubCardUi(
    val titleText: String,
    val kicker: String?,
    val thumbnail: ImageVO?,
    val hubContentType: HubContentType,
    val isMedia: Boolean,
    val mediaLength: Double?,
    val thumbnailWidth: Dp,
    val thumbnailHeight: Dp,
)
