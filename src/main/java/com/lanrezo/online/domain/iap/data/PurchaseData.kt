/*
 * Maps a Google Play or Amazon purchase to one PurchaseData shape; a null receiver gives null.
 */
package com.lanrezo.online.domain.iap.data

import com.amazon.device.iap.model.Receipt
import com.android.billingclient.api.Purchase

data class PurchaseData(
        val orderId: String,
        val packageName: String,
        val subscriptionId: String,
        val purchaseToken: String
)

/**
 * Only the first product id is kept, and first() throws on an empty list; a null order id becomes
 * an empty string.
 */
fun Purchase?.map(): PurchaseData? = this?.let {
    PurchaseData(
            it.orderId.orEmpty(),
            it.packageName,
            it.products.first(),
            it.purchaseToken
    )
}

/**
 * The package name and token are both the fixed text amazon; a null receiptId becomes an empty
 * string.
 */
fun Receipt?.map(): PurchaseData? = this?.let {
    PurchaseData(
            it.receiptId.orEmpty(),
            "amazon",
            it.sku,
            "amazon"
    )
}
