package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

/**
 * Model used to provide sponsor data
 */
@JsonClass(generateAdapter = true)
data class SponsorContent(
  val name: String? = null,
  val label: String? = null
) {
    /**
     * The adapter reads and writes only name and label; companion members are not serialized.
     */
    companion object {
        const val stable = 0x0
    }
}
