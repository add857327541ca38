/*
 * Extensions over Play Billing types: one tells whether any purchase in a list carries a product
 * id, the other picks a display price from subscription details.
 */
package com.lanrezo.online.domain.iap

import arrow.core.firstOrNone
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * True when some purchase lists productId among its products; an empty list gives false.
 */
@Suppress("SpellCheckingInspection")
fun List<Purchase>.containsProductId(productId: String) = firstOrNone { purchase ->
    purchase.products.firstOrNone { it == productId }.isDefined()
}.isDefined()

val ProductDetails.price: String
    get() {
        // Uses the first offer's last pricing phase, so a trial followed by a paid phase shows the
        // paid price; any null link yields "N/A".
        return this.subscriptionOfferDetails
            ?.first()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.last()
            ?.formattedPrice
            ?: "N/A"
    }
