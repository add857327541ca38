/*
 * Moshi-mapped request holding a device id, an email and vc.
 */
package com.lanrezo.online.repository.api.pojo.social

import com.squareup.moshi.Json

data class VerifyRequest(
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "email") val email: String,
    @Json(name = "vc") val vc: String
)
