/*
 * Serializable image record with URL, width, height, and optional description and share anchor.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ImageDto(
    val url: String?,
    val description: String? = null,
    val width: Int,
    val height: Int,
    val shareAnchor: String? = null
) : Serializable
