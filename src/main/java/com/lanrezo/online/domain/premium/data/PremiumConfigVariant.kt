/*
 * Holds one variant's inline and fullscreen paywall settings, parsed by Moshi's generated adapter.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PremiumConfigVariant(
    val inlinePaywall: InlinePaywallConfig,
    val fullscreenPaywall: FullscreenPaywallConfig
) {
    companion object {
        const val BASE = "base"
    }
}
