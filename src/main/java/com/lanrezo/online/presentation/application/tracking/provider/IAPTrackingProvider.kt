/*
 * Adds paywall and subscription details from the in-app purchase store to the tracking data.
 * Country settings are written first whenever a context is given. Membership, customer status,
 * period and price fields follow only when the subscription state is not AdSupported, and which of
 * them appear depends on whether the state is LimitedAccess, Subscribed or Premium. getMembership
 * sits in the companion so the same label can be computed outside this provider.
 */
package com.lanrezo.online.presentation.application.tracking.provider

import android.content.Context
import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.cmplib.domain.CMPSharedPrefsManager
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.CustomerStatus
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.iap.TrialPeriod
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IAPTrackingProvider : DynamicTrackingProvider() {

    private val MEMBERSHIP = "membershipStatus"
    private val PAYWALL_COUNTRY = "paywallLocalSetting"
    private val ARTICLE_NUM = "articleNum"

    /**
     * Trial start and end are read as epoch milliseconds and written as two-digit day, two-digit
     * month and four-digit year, separated by slashes.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

    override fun createNew(context: Context?, providerData: ProviderData?) {

        val iapStore = DependencyResolverImpl.getInstance().iapStore
        addLocalSettings(context, iapStore, providerData)

        if (iapStore.subscriptionState != SubscriptionState.AdSupported) {

            val customerStatus = iapStore.customerStatus
            val purchasePrice = iapStore.getPurchasePrice(iapStore.productId)

            providerData?.with(MEMBERSHIP, getMembership(iapStore, customerStatus))
            providerData?.with("customerStatus", customerStatus.value)
            providerData?.with("daysSincePeriodStart", iapStore.daysSincePeriodStart)
            providerData?.with("limitedSubscription", "${iapStore.articlesCountPerPeriod} articles per month")
            if (customerStatus.subscribed) {
                providerData?.with("subscriptionSku", iapStore.productId)
            }
            val trialPeriod = iapStore.trialPeriod()
            // Trial dates are sent only when the store reports an active trial period and the
            // customer status is ActiveTrial; either condition alone is not enough.
            if (trialPeriod is TrialPeriod.ActiveTrialPeriod && customerStatus is CustomerStatus.ActiveTrial) {
                providerData?.with("trialStartDate", dateFormat.format(Date(trialPeriod.start)))
                providerData?.with("trialEndDate", dateFormat.format(Date(trialPeriod.end)))
            }

            if (iapStore.subscriptionState == SubscriptionState.LimitedAccess) {
                providerData?.with(ARTICLE_NUM, iapStore.articlesViewed)

            } else if (iapStore.subscriptionState == SubscriptionState.Subscribed) {
                providerData?.with("purchaseStatus",
                        if (customerStatus == CustomerStatus.ActiveTrial) "free trial" else "unlimited access")
                providerData?.with("purchasedMembership", 1)
                providerData?.with("transactionID", iapStore.orderId)
                // Without a known purchase price, both amount and currency are sent as empty
                // strings rather than left out.
                providerData?.with("purchasedMembershipAmount", purchasePrice?.amount?.toString() ?: "")
                providerData?.with("purchasedMembershipCurrency", purchasePrice?.currency ?: "")
            }
            if (iapStore.subscriptionState == SubscriptionState.Premium) {
                val orderId = iapStore.orderId
                // Only the text before the first ".." is kept, so an order id of A1.B2..3 gives
                // A1.B2; a null order id sends null.
                val appOrderId = orderId?.split("..")?.firstOrNull()
                providerData?.with("appOrderId", appOrderId)
            }
        }
    }

    private fun addLocalSettings(context: Context?, iapStore: IAPStore?, providerData: ProviderData?) {
        // The paywall, SIM and system countries come from the store. The ipAddressCountry value is
        // the last geo-block location from the consent library's preferences, which is why a
        // context is required.
        if (context != null && iapStore != null) {
            providerData?.with(PAYWALL_COUNTRY, iapStore.paywallCountry)
            providerData?.with("simCardCountry", iapStore.simCountry)
            providerData?.with("ipAddressCountry", CMPSharedPrefsManager.newInstance(context).lastGeoBlockLocation)
            providerData?.with("systemCountry", iapStore.systemCountry)
        }
    }

    companion object {
        /**
         * LimitedAccess maps to LIMITED ACCESS. Subscribed maps to FREE TRIAL only when the trial
         * period is active and the status is ActiveTrial; otherwise, including when the trial
         * period is null, it maps to UNLIMITED ACCESS. Every other state maps to UNDECIDED.
         */
        fun getMembership(iapStore: IAPStore, customerStatus: CustomerStatus): String {
            return when (iapStore.subscriptionState) {
                SubscriptionState.LimitedAccess -> "LIMITED ACCESS"
                SubscriptionState.Subscribed -> {
                    if (iapStore.trialPeriod()?.active == true && customerStatus is CustomerStatus.ActiveTrial) {
                        "FREE TRIAL"
                    } else {
                        "UNLIMITED ACCESS"
                    }
                }
                else -> "UNDECIDED"
            }
        }
    }
}
