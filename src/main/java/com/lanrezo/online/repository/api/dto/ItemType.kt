/*
 * Item kinds whose lowercase constant names match their JSON string values.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ItemType {
    article,
    module,
    video,
}
