/*
 * Moshi-mapped response carrying a numeric code, optional status text and a payload, each
 * defaulted.
 */
package com.lanrezo.online.repository.api.dto.pojo

import com.squareup.moshi.Json

data class CommentsResponse(@Json(name = "code") var code: Int = 0, @Json(name = "status") var status: String? = null, @Json(name = "payload") var payload: Payload = Payload())
