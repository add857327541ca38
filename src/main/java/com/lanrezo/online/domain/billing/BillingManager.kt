package com.lanrezo.online.domain.billing

import com.android.billingclient.api.BillingResult

/**
 * Wraps this Int as the BillingResult response code; the debug message defaults to empty.
 */
internal fun Int.toBillingResult(
    message: String = "",
): BillingResult {
    return BillingResult.newBuilder()
        .setResponseCode(this)
        .setDebugMessage(message)
        .build()
}
