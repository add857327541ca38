package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A stack groups purposes that are switched together.
 */
data class PurposeStack(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "purposes") val purposes: List<Int>
) : Serializable
