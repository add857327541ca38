/*
 * Mutable entry of a search or channel page, with headline, preview, images, type and untyped
 * data; ARTICLE and VIDEO are the type strings named here, and @JvmField exposes most fields as
 * plain Java fields.
 */
package com.lanrezo.online.repository.api.pojo.search

import com.lanrezo.online.presentation.justpics.data.ImageVO
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent

class PageItem {
    companion object {
        const val ARTICLE = "article"
        const val VIDEO = "video"
    }

    @JvmField
    var headline: String? = null
    @JvmField
    var created: CreatedContent? = null
    @JvmField
    var originalChannelLabel: String? = null
    @JvmField
    var previewText: String? = null
    var images: Map<String, ImageVO>? = null
        private set

    /**
     * images has a private setter, so outside writes go through this method, which takes a HashMap
     * but stores it behind the read-only Map type.
     */
    fun setImages(images: HashMap<String, ImageVO>?) {
        this.images = images
    }

    @JvmField
    var type: String? = null

    @JvmField
    var data: Any? = null

    @JvmField
    var channel: String? = null
    @JvmField
    var itemId: Long = 0
}
