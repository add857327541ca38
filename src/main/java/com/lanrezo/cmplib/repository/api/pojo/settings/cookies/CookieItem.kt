/*
 * Describes one disclosed cookie read from JSON: identifier, type, maxAgeSeconds and purposes are
 * required, while domain and domains may be null or absent.
 */
package com.lanrezo.cmplib.repository.api.pojo.settings.cookies

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CookieItem(
    @Json(name = "identifier")val identifier: String,
    @Json(name = "type")val type: String,
    @Json(name = "maxAgeSeconds")val maxAgeSeconds: Long,
    @Json(name = "domain")val domain: String?,
    @Json(name = "domains")val domains: List<String>?,
    @Json(name = "purposes")val purposes: List<Int>,
)
