/*
 * Carries a purchase token with its package and subscription identifiers.
 */
package com.lanrezo.online.repository.api.pojo.premium

data class IAPReceiptRequest(
        val packageName: String,
        val googlePlaySubscriptionId: String,
        val token: String
)
