/*
 * Holds an article's optional channel and thumb images, with a Moshi-generated adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArticleImagesDto(
    val channel: ImageDto?,

    val thumb: ImageDto?,
)
