package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json

/**
 * One row of the purposes page, in order: type is "purpose", "ccpaPurpose", "specialFeature" or
 * "stack", id points into the list of that type. A missing restriction is free.
 */
data class PurposeStackItem(
    @Json(name = "type") val type: String,
    @Json(name = "id") val id: Int,
    @Json(name = "restriction") val restriction: PurposeStackRestriction = PurposeStackRestriction()
)
