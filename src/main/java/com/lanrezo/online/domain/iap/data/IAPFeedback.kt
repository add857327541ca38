/*
 * Holds the feedback contact settings: email address, subject and type, all required strings.
 */
package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IAPFeedback(
        @Json(name = "email") val email: String,
        @Json(name = "subject") val subject: String,
        @Json(name = "type") val type: String)
