package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.domain.gallery.pojo.ImageVO

/**
 * Article item image model
 */
interface ImageContent {
    /**
     * Shared by ImageComponent and ImagePreviewComponent, so code taking ImageContent handles
     * both.
     */
    val content: ImageVO
}
