/*
 * Serializable holder for an optional still image that defaults to null.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class VideoImagesDto(
    val still: ImageDto? = null
) : Serializable
