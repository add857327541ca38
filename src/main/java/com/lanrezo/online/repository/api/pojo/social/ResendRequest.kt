/*
 * Request body with a single JSON field named "userId", serialised by Moshi.
 */
package com.lanrezo.online.repository.api.pojo.social

import com.squareup.moshi.Json

data class ResendRequest(
    @Json(name = "userId") val userId: String
)
