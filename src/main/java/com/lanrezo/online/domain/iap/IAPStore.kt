/*
 * Declares what the in-app purchase layer offers. That covers subscription state as plain values
 * and as Rx streams, the purchase flow, product and price lookup, article-view limits and the
 * country data behind the paywall. IAPStoreImpl implements it mostly by delegating to a billing
 * manager and a limited access store. The companion holds a SKU prefix, a testing flag and a table
 * that turns billing response codes into names.
 */
package com.lanrezo.online.domain.iap

import android.app.Activity
import arrow.core.Option
import com.lanrezo.online.domain.iap.data.IAPDesign
import com.lanrezo.online.domain.iap.data.IAPFeedback
import com.lanrezo.online.domain.iap.data.PurchaseData
import io.reactivex.Observable

interface IAPStore {
    fun hasActiveNoAdsSubscription(): Boolean
    fun hasActivePremiumSubscription(): Boolean
    fun hasActiveAdFreeSubscription(): Boolean
    fun getIsGracePeriodActive(): Boolean
    fun setGracePeriodState(isGracePeriodActive: Boolean)
    val subscriptionState: SubscriptionState
    val subscriptionStateObservable: Observable<SubscriptionState>
    val isSubscriptionAccessible: Boolean
    val feedbackInfo: IAPFeedback?
    val premiumObservable: Observable<Boolean>
    val adFreeObservable: Observable<Boolean>
    /**
     * In IAPStoreImpl this returns false without counting anything for AdSupported or Premium
     * users, and also when pricing data is empty.
     */
    fun incrementArticleViewed(id: Long): Boolean

    /**
     * The screen texts of the named IAP design, once the IAP config is loaded.
     */
    fun observeDesignData(design: String): Observable<Option<IAPDesign>>

    fun startLimitedAccess()
    /**
     * offerId and offerToken default to null, so callers can leave them out.
     */
    fun launchSubscriptionFlow(activity: Activity, productId: String,offerId: String? = null,offerToken: String? = null): Observable<PurchaseState>
    val articlesViewed: Int
    fun findProductByCode(productCode: String): PurchaseData?
    fun trialPeriod():TrialPeriod?
    fun getPurchasePrice(productId: String?): Price?
    val orderId: String?
    val isTrialEligible: Boolean
    val paywallCountry: String?
    val daysSincePeriodStart: Int
    val articlesCountPerPeriod: Int
    val customerStatus: CustomerStatus
    val simCountry: String?
    val systemCountry: String?
    val productId: String?
    val pricingErrorCode: Int
    fun formattedPrice(productId: String): String?
    fun formatPricingInfo(template: String, productId: String, offerId: String?): String?
    fun getPurchaseTokenBySku(sku: String): String?

    companion object {
        val TESTING = false
        const val SKU_PREFIX = "mol_android_"

        // Turns a billing response code into its name, e.g. 7 gives "ITEM_ALREADY_OWNED" and -1
        // gives "SERVICE_DISCONNECTED". Any code not listed gives "ERROR RESPONSE NOT FOUND".
        fun traceBillingResponse(state: Int): String {
            when (state) {
                3 -> return "BILLING_UNAVAILABLE"
                5 -> return "DEVELOPER_ERROR"
                6 -> return "ERROR"
                -2 -> return "FEATURE_NOT_SUPPORTED"
                7 -> return "ITEM_ALREADY_OWNED"
                8 -> return "ITEM_NOT_OWNED"
                4 -> return "ITEM_UNAVAILABLE"
                0 -> return "OK"
                -1 -> return "SERVICE_DISCONNECTED"
                2 -> return "SERVICE_UNAVAILABLE"
                1 -> return "USER_CANCELED"
                else -> return "ERROR RESPONSE NOT FOUND"
            }
        }
    }
}
