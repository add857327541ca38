/*
 * Implements the purchase store by wiring a config downloader, a limited access store and a
 * billing manager together at construction. The constructor restores the saved subscription state,
 * resolves the country and starts the config download. Once both the config and the country are
 * known, it checks whether that country is in the downloaded country list and adjusts the state.
 * After that, most members just forward to the billing manager. Config values come from the latest
 * IAPData held in dataRelay, and article-limit values come from the limited access store.
 */
package com.lanrezo.online.domain.iap

import android.app.Activity
import android.content.Context
import arrow.core.Option
import arrow.core.none
import com.lanrezo.online.domain.iap.data.IAPDesign
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.billing.BillingManager
import com.lanrezo.online.domain.iap.data.IAPData
import com.lanrezo.online.domain.iap.data.IAPFeedback
import com.lanrezo.online.domain.iap.data.PurchaseData
import com.lanrezo.online.presentation.iap.billing.IBillingManager
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class IAPStoreImpl(val dependencyResolver: DependencyResolver): IAPStore {
    /**
     * Holds the newest downloaded config. It stays empty until the first download succeeds, so
     * getters reading its value return null or false before then.
     */
    private val dataRelay: BehaviorRelay<IAPData> = BehaviorRelay.create()
    private val activeSubscriptions: CompositeDisposable = CompositeDisposable()
    private val iapDataDownloader: IAPDataDownloader
    private val limitedAccess: LimitedAccessStore
    private var billingManager: IBillingManager
    /**
     * Gets at most one value, from the location resolver. It stays empty if the device locale has
     * no country.
     */
    private val countryRelay: BehaviorRelay<Option<String>> = BehaviorRelay.create()
    private val DEFAULT_ARTICLE_COUNT = 20

    init {
        this.iapDataDownloader = IAPDataDownloader(dependencyResolver)
        // The settings store must also implement ILimitedAccessActivationStore, otherwise this
        // cast throws while the store is being built.
        limitedAccess = LimitedAccessStore(this, dependencyResolver.settingStore as ILimitedAccessActivationStore, DBStore(dependencyResolver.applicationContext) as IViewedArticleStore)
        this.billingManager = BillingManager(dependencyResolver);
        // Persisting the Initial state of the subscription
        val state = SubscriptionState.getSubscriptionState(dependencyResolver.settingStore.getIapSubscriptionState())
        // The saved state is pushed into the billing manager first, so the country check below
        // reads it through subscriptionState.
        billingManager.persistSubscriptionState(state)
        // Resolve the Location
        IAPLocationResolver(dependencyResolver).resolve()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    countryRelay.accept(it)
                }){Timber.w(it)}
        // Starting the download before the country check subscribes does no harm, because
        // dataRelay is a BehaviorRelay and replays its latest config to the check.
        ensureIAPDataLoaded()
        // withLatestFrom emits only when a config arrives after a country exists. A config that
        // arrives first is dropped, and take(1) waits for the next one. A None country is looked
        // up as null. The result is true when the country is in the config's countries.
        dataRelay.withLatestFrom(countryRelay, {iapData, countryCode ->
          iapData.countries
                  .contains(countryCode.orNull())})
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext{
                    // The state is read on the main thread at the moment of the check, after the
                    // saved state was restored above.
                    val subscriptionState = subscriptionState
                     when{
                         // Paying subscribers keep their state outside the paywall countries
                         !it && (subscriptionState == SubscriptionState.Subscribed ||
                                        subscriptionState == SubscriptionState.Premium) ->{
                         }
                        // This branch is reached only when the first branch did not match. So
                        // outside the listed countries, every state other than Subscribed and
                        // Premium is persisted as AdSupported, e.g. NotSet becomes AdSupported.
                        !it && (subscriptionState != SubscriptionState.Subscribed ||
                                        subscriptionState != SubscriptionState.Premium) ->
                            billingManager.persistSubscriptionState(SubscriptionState.AdSupported)
                        // Inside a listed country, an AdSupported state is reset to NotSet, and
                        // any other state is left as it is.
                        it && (subscriptionState == SubscriptionState.AdSupported) ->
                            billingManager.persistSubscriptionState(SubscriptionState.NotSet)
                    }
                }
                .subscribe({},{Timber.w(it)})

    }

    override val feedbackInfo: IAPFeedback?
        get() {
            var value: IAPData? = dataRelay.value
            return value?.feedback
        }

    /**
     * Looks up the saved first activation country, not countryRelay, although the resolver writes
     * both from the same value. Returns false while no config is loaded or no country is saved.
     */
    override val isSubscriptionAccessible: Boolean
        get() {
            val countryISO: String? = dependencyResolver.settingStore.getFirstActivationCountry().orNull()
            var value: IAPData? = dataRelay.value
            return value?.countries?.contains(countryISO) ?: false

        }

    override val subscriptionState: SubscriptionState
        get() = billingManager.getSubscriptionStateValue()

    override val subscriptionStateObservable: Observable<SubscriptionState>
        get() = billingManager.getSubscriptionObservable()

    override val adFreeObservable: Observable<Boolean>
    get() = billingManager.getAdFreeObservable()

    override val premiumObservable: Observable<Boolean>
    get() = billingManager.getPremiumObservable()

    override fun findProductByCode(productCode: String): PurchaseData? {
     return billingManager.findProductContains(productCode)
    }

    override fun trialPeriod(): TrialPeriod? {
        return billingManager.trialPeriod()
    }

    override val isTrialEligible: Boolean
    get() = billingManager.isTrialEligible()
    override val orderId: String?
        get() = billingManager.getOrderId()

    override fun getPurchasePrice(productId: String?): Price? {
        return billingManager.getPurchasePrice(productId)
    }

    /**
     * AdSupported and Premium users, and missing pricing data, never count towards the limit. Only
     * other states reach the limited access store.
     */
    // The iap-3 config carries no designs, so no design is found for any name.
    override fun observeDesignData(design: String): Observable<Option<IAPDesign>> =
        dataRelay.map { none<IAPDesign>() }

    override fun startLimitedAccess() = limitedAccess.startLimitedAccess()

    /**
     * Worked case: a NotSet user with pricing data present reaches the limited access store, which
     * decides the result. The same user with empty pricing data gets false and nothing is counted.
     */
    override fun incrementArticleViewed(id: Long): Boolean {
        val subscriptionState = subscriptionState
        return  when {
            subscriptionState == SubscriptionState.AdSupported ||
                    subscriptionState == SubscriptionState.Premium -> false
            billingManager.isPricingDataEmpty() -> false
            else -> limitedAccess.incrementArticleViewed(id)
        }
    }

    override fun hasActiveNoAdsSubscription() = billingManager.hasActiveNoAdsSubscription()

    override fun hasActivePremiumSubscription() = billingManager.hasActivePremiumSubscription()

    override fun hasActiveAdFreeSubscription() = billingManager.hasActiveAdFreeSubscription()

    /**
     * Null until the resolver has emitted a country, so callers during start-up see null.
     */
    override val paywallCountry: String?
        get() = countryRelay.value?.orNull()

    /**
     * Downloads the config on the io scheduler and keeps the newer copy. With a stored version of
     * 5, a downloaded version of 5 or lower is replaced by the stored config, while version 6
     * replaces the stored one. With nothing stored the version counts as -1, so the first download
     * is always taken. The chosen config is pushed into dataRelay even when unchanged, so
     * subscribers receive the same config again.
     */
    private fun ensureIAPDataLoaded(){
        loadIAPData()
                .map{
                    var iapData:IAPData = it
                    val version = dataRelay.value?.version?: -1
                    if(iapData.version<=version) iapData = dataRelay.value?:iapData
                    return@map iapData
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    dataRelay.accept(it)
                })
                {
                    Timber.w(it)
                }.run {
                    // The download subscription is kept in activeSubscriptions, unlike the two
                    // subscriptions started in init.
                    activeSubscriptions.add(this)
                }
    }

    private fun loadIAPData(): Observable<IAPData>{
        return iapDataDownloader.loadIAPData()
    }

    override fun launchSubscriptionFlow(activity: Activity, productId: String,offerId: String?,offerToken: String?):
            Observable<PurchaseState> {
        return  billingManager.launchSubscriptionFlow(activity, productId,offerId,offerToken)
    }

    /**
     * These three values come from the limited access store. daysSincePeriodStart is called with
     * no timestamp, so it relies on the store's default.
     */
    override val articlesViewed: Int
        get() = limitedAccess.articlesViewedCount

    override val daysSincePeriodStart: Int
        get() = limitedAccess.getDaysSincePeriodStart()

    override val articlesCountPerPeriod: Int
        get() = limitedAccess.articlesCountPerPeriod

    override val productId: String?
        get() {
      return billingManager.getProductId()
    }

    override val customerStatus: CustomerStatus
        get() {
        return billingManager.getCustomerStatus()
    }

    override val simCountry: String?
        get() {
        // Reads the telephony service on every access, and is null when the SIM reports no
        // country.
        return IAPLocationResolver.getSIMCountryISO(dependencyResolver.applicationContext).orNull()
    }

    override val systemCountry: String?
        get() = IAPLocationResolver.deviceLocaleCountry.orNull()

    override val pricingErrorCode: Int
        get() {
      return  billingManager.getPricingErrorCode()
    }

    override fun formattedPrice(productId: String):String = billingManager.formattedPrice(productId)

    override fun formatPricingInfo(template: String, productId: String, offerId: String?): String? = billingManager.
    formatPricingInfo(template,productId, offerId)

    override fun getPurchaseTokenBySku(sku: String): String? = billingManager.
    getPurchaseTokenBySku(sku)

    /**
     * Saved with apply, so the write to the "billing" preferences finishes in the background. The
     * reader below returns false when nothing has been saved.
     */
    override fun setGracePeriodState(isGracePeriodActive: Boolean) {
       dependencyResolver.applicationContext.
               getSharedPreferences("billing",Context.MODE_PRIVATE).edit().
               putBoolean(GRACE_PERIOD_PREF, isGracePeriodActive).apply()
    }

    override fun getIsGracePeriodActive(): Boolean =
           dependencyResolver.applicationContext.
                getSharedPreferences("billing",Context.MODE_PRIVATE).
                getBoolean(GRACE_PERIOD_PREF, false)

    /**
     * Initialised after the init block, in declaration order, so code run from init must not read
     * it.
     */
    private val GRACE_PERIOD_PREF = "GRACE_PERIOD_PREF"

    companion object {
        /**
         * SKU ids and the name of the preferences file. BILLING_PREFS matches the name the grace
         * period methods use. The TEMPLATE_ values are placeholder tokens written in braces.
         */
        const val NO_ADS_SKU_ID = "mol_android_monthly_grpa_001"
        const val PREMIUM_SKU_ID = "mail_plus_content"
        const val AD_FREE_SKU_ID = "mail_essential"
        const val BILLING_PREFS = "billing"
        const val TEMPLATE_PRICE = "{price}"
        const val TEMPLATE_OFFER_PRICE = "{offer_price}"
        const val TEMPLATE_CYCLE_COUNT = "{cycle_count}"
        const val TEMPLATE_ARTICLES = "{articles}"
    }
}
