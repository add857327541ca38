/*
 * Holds the active variant name, the variants keyed by name, and an optional decline flow.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PremiumConfig(
    val activeVariant: String,
    val variants: Map<String, PremiumConfigVariant>,
    val declineFlow: DeclineFlowConfig? = null
)
