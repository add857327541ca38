/*
 * Holds one required string from the JSON key "descriptionPurposes"; Moshi pairs it with
 * CtdpaDataJsonAdapter.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CtdpaData(
    @Json(name = "descriptionPurposes") val descriptionPurposes: String,
)
