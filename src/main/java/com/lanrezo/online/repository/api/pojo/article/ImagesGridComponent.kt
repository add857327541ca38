/*
 * Passes "imagesGrid" to BaseComponent and declares no properties of its own.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ImagesGridComponent : BaseComponent("imagesGrid")
