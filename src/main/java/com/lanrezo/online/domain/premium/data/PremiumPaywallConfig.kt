/*
 * Gathers all premium settings into one object that Moshi parses: both paywall layouts, purchase
 * and restore result screens, account email confirmation, terms URL and HTML, and ad-free and
 * premium options, every field required.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PremiumPaywallConfig(
    val inlinePaywall: InlinePaywallConfig,
    val fullscreenPaywall: FullscreenPaywallConfig,
    val purchaseSuccess: PurchaseSuccessConfig,
    val asrSuccess: AsrSuccessConfig,
    val subscriptionButton: String,
    val restoreWebPurchase: RestorePurchaseConfig,
    val restoreWebPurchaseSuccess: RestorePurchaseSuccessConfig,
    val connectAccountsEmailConfirmation: ConnectAccountsEmailConfirmation,
    val termsUrl: String,
    val termsHtml: String,
    val adFree: AdFreeConfig,
    val premium: PremiumConfig,
)
