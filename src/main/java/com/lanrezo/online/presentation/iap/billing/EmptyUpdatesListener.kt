/*
 * Implements BillingManager.BillingUpdatesListener with every callback doing nothing, so it can
 * fill a required listener slot when no billing events need handling.
 */
package com.lanrezo.online.presentation.iap.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class EmptyUpdatesListener : BillingManager.BillingUpdatesListener {

    override fun onBillingClientSetupFinished() = Unit

    override fun onConsumeFinished(
        token: String,
        resultCode: BillingResult,
    ) = Unit

    override fun onPurchaseError(resultCode: BillingResult) = Unit

    override fun onPurchasesUpdated(purchaseList: List<Purchase>) = Unit

    override fun onUserCancelled() = Unit
}
