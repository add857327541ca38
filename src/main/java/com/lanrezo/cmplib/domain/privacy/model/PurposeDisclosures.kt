/*
 * Pair of optional texts, both null when the JSON omits them.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurposeDisclosures(
        val premium: String? = null,
        val free: String? = null
)
