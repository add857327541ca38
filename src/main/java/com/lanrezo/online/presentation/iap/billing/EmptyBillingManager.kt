/*
 * Implements IBillingManager without any store connection. Product queries answer at once with
 * SERVICE_UNAVAILABLE and no products, trial eligibility always reports true, and purchase flows
 * only log.
 */
package com.lanrezo.online.presentation.iap.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import timber.log.Timber

class EmptyBillingManager(
    val listener: BillingManager.BillingUpdatesListener,
) : IBillingManager {

    override fun trialEligible(eligible: (Boolean) -> Unit) {
        // Calls back synchronously with true, so callers treat every user as trial-eligible.
        eligible.invoke(true)
    }

    override fun queryProductDetailsAsync(
        itemType: String,
        productIdList: MutableList<String>,
        listener: ProductDetailsResponseListener,
    ) {
        Timber.d("EmptyBillingManager querySkuDetailsAsync")
        // Replies on the caller's thread before queryProductDetailsAsync returns.
        listener.onProductDetailsResponse(
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE.toBillingResult(),
            emptyList()
        )
    }

    override fun initiatePurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String,
        oldProductId: String?,
    ) {
        Timber.d("EmptyBillingManager initiatePurchaseFlow")
    }
}
