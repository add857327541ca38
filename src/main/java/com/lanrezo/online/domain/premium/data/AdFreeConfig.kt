/*
 * An immutable model with required purchase-success and text fields, where products defaults to an
 * empty list and promoDialog to null.
 */
package com.lanrezo.online.domain.premium.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdFreeConfig(
    val products: List<AdFreeProduct> = emptyList(),
    val purchaseSuccess: AdFreePurchaseSuccess,
    val tagLine: String,
    val subscriptionInformationBody: String,
    val promoDialog: PromoDialogConfig? = null
)
