/*
 * Declares the billing contract used by the presentation layer. Premium, ad-free and subscription
 * state come as Observables, and the current subscription state, product, order, customer status,
 * trial data and purchase tokens can be read synchronously. A subscription purchase starts from an
 * Activity and reports its progress as an Observable of PurchaseState; the optional offerId and
 * offerToken default to null. Prices are looked up and formatted per product id.
 */
package com.lanrezo.online.presentation.iap.billing

import android.app.Activity
import com.lanrezo.online.domain.iap.CustomerStatus
import com.lanrezo.online.domain.iap.Price
import com.lanrezo.online.domain.iap.PurchaseState
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.iap.TrialPeriod
import com.lanrezo.online.domain.iap.data.PurchaseData
import io.reactivex.Observable

interface IBillingManager {
    fun getPremiumObservable(): Observable<Boolean>
    fun getAdFreeObservable(): Observable<Boolean>
    fun getSubscriptionObservable(): Observable<SubscriptionState>
    /**
     * Stores a given state; getSubscriptionStateValue below reads the current one without
     * subscribing to getSubscriptionObservable.
     */
    fun persistSubscriptionState(subscriptionState: SubscriptionState)
    fun getSubscriptionStateValue(): SubscriptionState

    fun getProductId(): String?
    fun getOrderId(): String?
    fun getCustomerStatus(): CustomerStatus

    fun isTrialEligible(): Boolean
    fun trialPeriod(): TrialPeriod
    fun findProductContains(productCode: String): PurchaseData?

    fun launchSubscriptionFlow(activity: Activity, productId: String, offerId: String? = null, offerToken: String? = null): Observable<PurchaseState>
    fun hasActivePremiumSubscription(): Boolean
    fun hasActiveAdFreeSubscription(): Boolean
    fun hasActiveNoAdsSubscription(): Boolean
    fun getPurchasePrice(productId: String?): Price
    fun getPurchaseTokenBySku(sku: String): String?
    fun isPricingDataEmpty(): Boolean
    fun getPricingErrorCode(): Int
    fun formattedPrice(productId: String): String
    fun formatPricingInfo(template: String, productId: String, offerId: String?): String
}
