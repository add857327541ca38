/*
 * Holds two string settings, consent and legInt, each defaulting to FREE when omitted from the
 * constructor or from JSON; FREE and PREMIUM are the constants defined for them.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class for Purpose stack restriction
 */
@JsonClass(generateAdapter = true)
data class PurposeStackRestriction(@Json(name = "consent") val consent: String = FREE,
                                   @Json(name = "legInt") val legInt: String = FREE) {

    companion object {
        const val FREE = "free"
        const val PREMIUM = "premium"
    }

}
