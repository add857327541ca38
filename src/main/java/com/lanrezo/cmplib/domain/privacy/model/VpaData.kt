/*
 * Holds one required text read from the descriptionPurposes JSON key.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VpaData(
    @Json(name = "descriptionPurposes")
    val descriptionPurposes: String,
)
