/*
 * Lists purchase flow outcomes. Only PurchaseError carries data: a numeric code and a message.
 */
package com.lanrezo.online.domain.iap

sealed class PurchaseState {
    object PurchaseStart: PurchaseState()
    data object PurchaseSuccess: PurchaseState()
    object PurchaseCancelled: PurchaseState()
    data class PurchaseError(val code:Int, val message:String): PurchaseState()
}
