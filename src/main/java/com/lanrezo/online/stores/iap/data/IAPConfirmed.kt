/*
 * Message and confirm text, used as IAPDesign's subscriptionSuccess; either may be null.
 */
package com.lanrezo.online.stores.iap.data

data class IAPConfirmed(
        val message: String?,
        val confirm: String?
)
