package com.lanrezo.online.presentation.home.pojo

import com.lanrezo.online.domain.gallery.pojo.ImageVO

/**
 * One web story: stories without an image are not shown.
 */
data class WebStoryItemData(
    val itemId: Long,
    val title: String,
    val image: ImageVO?,
    val url: String
)
