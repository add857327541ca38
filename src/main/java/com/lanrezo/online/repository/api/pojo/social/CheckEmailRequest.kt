/*
 * Request body with a single JSON field named "email", serialised by Moshi.
 */
package com.lanrezo.online.repository.api.pojo.social

import com.squareup.moshi.Json

data class CheckEmailRequest(
    @Json(name = "email") val email: String
)
