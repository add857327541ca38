/*
 * Fills a tracking ProviderData with paywall state read from the IAP store obtained through
 * AppDependencies. Country settings are always added first, then the method returns early for
 * NoAccess. Otherwise it adds membership, customer, design and price fields, then trial dates or
 * purchase details depending on the offer and the membership state. Every write goes through
 * data?.with, so a null data object turns them all into no-ops.
 */
package com.lanrezo.online.tracking.provider

import android.content.Context
import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.dependency.AppDependencies
import com.lanrezo.online.device.SharedPrefsManager
import com.lanrezo.online.stores.iap.CountryStore
import com.lanrezo.online.stores.iap.MembershipState
import com.lanrezo.online.stores.iap.PurchaseType
import com.lanrezo.online.stores.iap.SubscriptionOffer
import java.text.SimpleDateFormat
import java.util.Date

class IAPTrackingProvider : DynamicTrackingProvider() {

    private val MEMBERSHIP = "membershipStatus"
    private val PAYWALL_COUNTRY = "paywallLocalSetting"
    private val ARTICLE_NUM = "articleNum"

    /**
     * Formats as day/month/year using the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy")

    override fun createNew(context: Context?, data: ProviderData?) {

        val dependencyResolver = AppDependencies.getInstance()
        val iapStore = dependencyResolver.getIapStore()
        val designVariationProvider = dependencyResolver.getDesignVariationProvider()

        // Added before the NoAccess check, so country fields are sent even when later fields are
        // skipped.
        addLocalSettings(context, iapStore, data)
        val membershipState = iapStore.getMembershipState()

        if (membershipState == MembershipState.NoAccess) {
            return
        }

        val purchaseType = iapStore.getPurchaseType()
        val localSettings = iapStore.getPriceInfo()

        data?.with(MEMBERSHIP, getMembership(iapStore, purchaseType))
        data?.with("customerStatus", purchaseType.getCustomerStatus())
        data?.with("daysSincePeriodStart", iapStore.getDaysSincePeriodStart())
        // For design "design_00" with amount 4.99 and currency GBP, this sends
        // "design_a_4.99_GBP".
        data?.with("variationDesign", renameDesignForOmniture(designVariationProvider.getDesign()) + "_${localSettings.getAmount()}_${localSettings.getCurrency()}")
        data?.with("limitedSubscription", "${iapStore.getArticleLimit()} articles per month")

        if (purchaseType.hasSubscription()) {
            data?.with("subscriptionSku", iapStore.getSubscriptionSku())
        }

        val subscriptionOffer = iapStore.getSubscriptionOffer()

        // Trial dates are sent only when the offer is a trial and the purchase type is FreeTrial.
        // The start and end values are treated by Date as epoch milliseconds.
        if (subscriptionOffer is SubscriptionOffer.TrialOffer && purchaseType is PurchaseType.FreeTrial) {
            data?.with("trialStartDate", dateFormat.format(Date(subscriptionOffer.getStartDate())))
            data?.with("trialEndDate", dateFormat.format(Date(subscriptionOffer.getEndDate())))
        }

        // Limited access adds the article count, unlimited access adds purchase details, and any
        // other state adds neither.
        if (iapStore.getMembershipState() == MembershipState.LimitedAccessState) {
            data?.with(ARTICLE_NUM, iapStore.getArticleCount())
        } else if (iapStore.getMembershipState() == MembershipState.UnlimitedAccessState) {
            data?.with("purchaseStatus",  if (purchaseType == PurchaseType.FreeTrial) "free trial" else "unlimited access")
            data?.with("purchasedMembership", 1)
            data?.with("transactionID", iapStore.getTransactionId())
            // A missing amount or currency is sent as an empty string rather than left out.
            data?.with("purchasedMembershipAmount", localSettings.getAmount()?.toString() ?: "")
            data?.with("purchasedMembershipCurrency", localSettings.getCurrency() ?: "")
        }
    }

    /**
     * "FREE TRIAL" needs both an active trial and a FreeTrial purchase type. Any state other than
     * limited or unlimited maps to "UNDECIDED".
     */
    private fun getMembership(countryStore: CountryStore, purchaseType: PurchaseType): String {
        val membershipState = countryStore.getMembershipState()
        return when (membershipState) {
            MembershipState.LimitedAccessState -> "LIMITED ACCESS"
            MembershipState.UnlimitedAccessState -> {
                val subscriptionOffer = countryStore.getSubscriptionOffer()
                if (subscriptionOffer.isTrialActive() && purchaseType is PurchaseType.FreeTrial) {
                    "FREE TRIAL"
                } else {
                    "UNLIMITED ACCESS"
                }
            }
            else -> "UNDECIDED"
        }
    }


    private fun addLocalSettings(context: Context?, countryStore: CountryStore?, data: ProviderData?) {
        // The context is needed for the shared-preferences lookup of the IP-address country.
        if (context == null || countryStore == null) return

        data?.with(PAYWALL_COUNTRY, countryStore.getPaywallCountry())
        data?.with("simCardCountry", countryStore.getSimCountry())
        data?.with("ipAddressCountry", SharedPrefsManager.newInstance(context).getIpAddressCountry())
        data?.with("systemCountry", countryStore.getSystemCountry())
    }

    /**
     * "design_b" is kept and "design_00" becomes "design_a". Any other value, null included,
     * becomes "design_c".
     */
    private fun renameDesignForOmniture(designString: String?): String {
        return when (designString) {
            "design_b" -> "design_b"
            "design_00" -> "design_a"
            else -> "design_c"
        }
    }

}
