/*
 * Carries an optional stdRetention integer and two optional string-to-integer maps; each field is
 * null when its key is absent or null.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataRetention(
    @Json(name = "stdRetention") val stdRetention: Int?,
    @Json(name = "purposes") val purposes: Map<String, Int>?,
    @Json(name = "specialPurposes") val specialPurposes: Map<String, Int>?,
)
