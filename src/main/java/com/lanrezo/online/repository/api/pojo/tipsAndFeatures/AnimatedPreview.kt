/*
 * Moshi fills both fields from the JSON keys images and url; outside code can replace images only
 * through setImages, which takes a HashMap.
 */
package com.lanrezo.online.repository.api.pojo.tipsAndFeatures

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.Json

class AnimatedPreview {
    @Json(name = "images")
    var images: Map<String, ImageVO>? = null
        private set

    @Json(name = "url")
    var video: String? = null

    fun setImages(images: HashMap<String, ImageVO>?) {
        this.images = images
    }
}
