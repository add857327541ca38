/*
 * Holds the cookie list, read from the required JSON key "disclosures".
 */
package com.lanrezo.cmplib.repository.api.pojo.settings.cookies

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CookiesResponse(
    @Json(name = "disclosures")val cookies: List<CookieItem>)
