package com.lanrezo.id5.repository.dto

import com.squareup.moshi.Json
import java.util.Date

/**
 * Every field may be missing from the answer.
 */
data class Id5Response(
    @Json(name = "universal_uid") val universalUid: String?,
    val signature: String?,
    @Json(name = "link_type") val linkType: Int?,
    @Json(name = "created_at") val createdAt: Date?
)
