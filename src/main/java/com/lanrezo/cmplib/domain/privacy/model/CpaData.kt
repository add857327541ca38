/*
 * A model with one required string, bound to the JSON key "descriptionPurposes".
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CpaData (
    @Json(name = "descriptionPurposes")
    val descriptionPurposes: String
)
