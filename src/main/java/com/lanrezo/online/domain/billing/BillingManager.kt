/*
 * Wraps a Play Billing client. On construction it restores purchases saved in shared preferences,
 * connects, queries owned subscriptions and then fetches product details for three subscription
 * ids. Purchase callbacks verify signatures, acknowledge, persist the list and map product ids to
 * a SubscriptionState. That state is pushed to a BehaviorRelay, the setting store and the customer
 * status. Purchase outcomes flow through a PublishRelay that the premium, ad-free and
 * subscription-flow observables follow. Purchase queries, product detail queries and the purchase
 * flow go through executeServiceRequest, which reconnects when the connected flag is false, while
 * prices and pricing text are read from the cached productDetails map.
 */
package com.lanrezo.online.domain.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.iap.CustomerStatus
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.iap.Price
import com.lanrezo.online.domain.iap.PurchaseState
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.iap.TrialPeriod
import com.lanrezo.online.domain.iap.data.PurchaseData
import com.lanrezo.online.domain.iap.data.map
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.domain.utils.Period
import com.lanrezo.online.presentation.iap.billing.IBillingManager
import com.lanrezo.online.presentation.iap.billing.Security
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import timber.log.Timber
import java.io.IOException

/**
 * Handles all the interactions with Play Store.
 * Contains a BillingClient instance.
 */
class BillingManager(private val dependencyResolver: DependencyResolver) : IBillingManager, PurchasesUpdatedListener {
    /**
     * Callback from the billing library when purchases are updated.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchaseList: List<Purchase>?) {
        // OK replays each delivered purchase through handlePurchase, then works from the
        // accumulated purchases list rather than purchaseList, so entries restored or added
        // earlier also count.
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchaseList?.forEach { handlePurchase(purchase = it) }
                // The whole list is rewritten to preferences so the next launch can restore it
                // before Play responds.
                savePurchases(purchases)
                if (purchases.isNotEmpty()) {
                    val purchase = purchases[0]
                    Timber.d("BillingManager onPurchasesUpdated purchaseList=${purchases.size}, purchaseTime=${DateManager.format(purchase.purchaseTime)}")
                } else {
                    Timber.d("BillingManager onPurchasesUpdated purchaseList=${purchases.size}")
                }

                if (purchases.isNotEmpty()) {
                    // Order decides precedence: a list holding both the monthly id and the premium
                    // id ends as Subscribed; a list with neither leaves the state unchanged but
                    // still emits PurchaseSuccess.
                    when {
                        containsProductId(purchases, "mol_android_monthly_grpa_001") -> persistSubscriptionState(SubscriptionState.Subscribed)
                        containsProductId(purchases, "mail_plus_content") -> persistSubscriptionState(SubscriptionState.Premium)
                    }
                    purchaseRelay.accept(PurchaseState.PurchaseSuccess)
                } else if (getSubscriptionStateValue() == SubscriptionState.Subscribed || getSubscriptionStateValue() == SubscriptionState.Premium) {
                    persistSubscriptionState(SubscriptionState.NotSet)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Timber.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping")
                purchaseRelay.accept(PurchaseState.PurchaseCancelled)
            }

            else -> {
                Timber.w("onPurchasesUpdated() got unknown resultCode: $result")
                // Other codes are wrapped into a BillingResult and published as PurchaseError with
                // a readable trace from IAPStore.
                result.responseCode.toBillingResult(message = "onPurchasesUpdated - error").let {
                    purchaseRelay.accept(PurchaseState.PurchaseError(code = it.responseCode, message = IAPStore.traceBillingResponse(state = it.responseCode)))
                }
            }
        }
    }

    /**
     * The relay is updated first because refreshCustomerStatus reads the new state back through
     * trialPeriod and getSubscriptionStateValue rather than from its parameter.
     */
    override fun persistSubscriptionState(state: SubscriptionState) {
        subscriptionStateRelay.accept(state)
        dependencyResolver.settingStore.saveIAPSubscriptionState(state = state.id)
        refreshCustomerStatus(state = state)
    }

    /**
     * Emits the current answer at once, then re-evaluates on each purchaseRelay event; a
     * PublishRelay does not complete, so the stream stays open.
     */
    override fun getPremiumObservable(): Observable<Boolean> {
        return Observable.just(hasActivePremiumSubscription())
            .concatWith(purchaseRelay.map { hasActivePremiumSubscription() })
    }

    /**
     * Same pattern as getPremiumObservable, checked against the ad-free product id.
     */
    override fun getAdFreeObservable(): Observable<Boolean> {
        return Observable.just(hasActiveAdFreeSubscription())
            .concatWith(purchaseRelay.map { hasActiveAdFreeSubscription() })
    }

    override fun getCustomerStatus(): CustomerStatus {
        return customerStatus
    }

    override fun getSubscriptionObservable(): BehaviorRelay<SubscriptionState> {
        return subscriptionStateRelay
    }

    override fun getSubscriptionStateValue(): SubscriptionState {
        // A BehaviorRelay holds no value until its first accept, so before any state is persisted
        // this reports NotSet.
        return subscriptionStateRelay.value ?: SubscriptionState.NotSet
    }

    override fun getOrderId(): String? {
        // Takes the first held purchase only; null when none are held.
        return purchases.firstOrNull()?.orderId
    }

    override fun findProductContains(productCode: String): PurchaseData? {
        // Searches a copy of the list; the found purchase, or null, is converted by the imported
        // map extension.
        return purchases.toList().firstOrNull { purchase -> purchase.products.contains(productCode) }.map()
    }

    override fun isPricingDataEmpty(): Boolean {
        // True only once the relay holds an empty map, which the fetch error path publishes;
        // before any fetch result it is false.
        return (pricingDataRelay.value?.isEmpty() == true)
    }

    override fun launchSubscriptionFlow(activity: Activity, productId: String, offerId: String?, offerToken: String?): Observable<PurchaseState> {
        // Both cached details and a resolvable offer are needed; resolveOffer itself starts a
        // pricing fetch when the product is not cached.
        val productDetails = productDetails[productId]
        val offerDetails = resolveOffer(productId = productId, offerId = offerId)
        return if (productDetails != null && offerDetails != null) {
            // The Play flow is launched when the caller subscribes, before PurchaseStart is
            // delivered, and the stream then follows purchaseRelay, so the caller sees the
            // success, cancel or error pushed by onPurchasesUpdated. An explicit offerToken
            // overrides the resolved offer's token.
            Observable.just<PurchaseState>(PurchaseState.PurchaseStart)
                .doOnSubscribe { initiatePurchaseFlow(activity = activity, productDetails = productDetails, offerToken = offerToken ?: offerDetails.offerToken) }
                .concatWith(purchaseRelay)
        } else {
            Timber.w("Product does not exist ${this.productDetails.size}")
            // Without product or offer data the caller gets an empty stream that completes at
            // once.
            Observable.empty<PurchaseState>()
        }
    }

    override fun getProductId(): String? {
        // Null until fetchPricingData runs its product query, then the monthly id.
        return productId
    }

    override fun hasActiveNoAdsSubscription(): Boolean {
        // Checked against held purchases only; no expiry or purchase state is consulted.
        return containsProductId(purchases, "mol_android_monthly_grpa_001")
    }

    override fun hasActivePremiumSubscription(): Boolean {
        return containsProductId(purchases, "mail_plus_content")
    }

    override fun hasActiveAdFreeSubscription(): Boolean {
        return containsProductId(purchases, "mail_essential")
    }

    override fun getPurchasePrice(productId: String?): Price {
        // Uses the first offer's last pricing phase, the recurring one after any introductory
        // phases; an unknown or null productId (looked up as an empty key) gives no phase.
        val pricingPhase = productDetails[productId ?: ""]?.subscriptionOfferDetails?.first()?.pricingPhases?.run { pricingPhaseList.last() }
        // Micros are divided by one million, so 4990000 becomes 4.99; with no phase the amount is
        // 0.0 and the currency null.
        return Price(amount = (pricingPhase?.priceAmountMicros ?: 0L) / 1000000.toDouble(), currency = pricingPhase?.priceCurrencyCode)
    }

    override fun getPricingErrorCode(): Int {
        return pricingErrorCode
    }

    override fun formattedPrice(productId: String): String {
        // Known products give the first offer's last-phase formatted price; an unknown product
        // starts a pricing fetch and returns "N/A" for now.
        return productDetails[productId].run { this?.let { details -> getPrice(priceDetails = details) } } ?: fetchPricingData().let { "N/A" }
    }

    override fun formatPricingInfo(template: String, productId: String, offerId: String?): String {
        // A missing offer still yields a string: the template is filled with "N/A" while a pricing
        // fetch is requested for a later call.
        val offerDetails = resolveOffer(productId = productId, offerId = offerId)
        if (offerDetails == null) {
            fetchPricingData()
        }
        return formatOfferPricingInfo(template = template, offerDetails = offerDetails)
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener.
     */
    private fun onQueryPurchasesFinished(queryResult: BillingResult, purchaseList: List<Purchase>) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingClient == null || queryResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // A failed query, including the unsupported-subscriptions result, leaves the purchases
            // restored from preferences untouched.
            Timber.w("Billing client was null or result code (${queryResult.responseCode}) was bad - quitting")
            return
        }
        Timber.d("Query inventory was successful. Size = ${purchaseList.size}")
        // Update the purchases inventory with new list of purchases
        purchases.clear()
        // The list was just cleared, so replaying through onPurchasesUpdated rebuilds it from this
        // query, re-verifying signatures, acknowledging, saving and recomputing the subscription
        // state.
        onPurchasesUpdated(BillingClient.BillingResponseCode.OK.toBillingResult(), purchaseList)
    }

    private fun getPrice(priceDetails: ProductDetails): String {
        // No offers or no phases make the chain null and the function returns "N/A".
        return priceDetails.subscriptionOfferDetails
            ?.first()
            ?.pricingPhases
            ?.run { pricingPhaseList.last() }
            ?.formattedPrice
            ?: return "N/A"
    }

    /**
     * Templates use {price}, {offer_price} and {cycle_count} placeholders plus optional
     * <base>...</base> and <offer>...</offer> sections; only the section that does not fit the
     * offer shape is removed, and the tags of the kept section stay in the output.
     */
    private fun formatOfferPricingInfo(template: String, offerDetails: SubscriptionOfferDetails?): String {
        if (offerDetails == null) {
            return template.replace(oldValue = "{price}", newValue = "N/A")
                .replace(oldValue = "{offer_price}", newValue = "N/A")
                .replace(oldValue = "{cycle_count}", newValue = "N/A")
        } else {
            val phases = offerDetails.pricingPhases.pricingPhaseList
            val basePrice = phases.last().formattedPrice
            var result = template.replace(oldValue = "{price}", newValue = basePrice)

            // More than one phase means an introductory phase precedes the base price, so the
            // base-only section is cut and the first phase fills the offer placeholders.
            return if (phases.size > 1) {
                val firstPhase = phases.first()
                val offerPrice = when (firstPhase.formattedPrice) {
                    "$0.99" -> "99c"
                    "£0.99" -> "99p"
                    else -> firstPhase.formattedPrice
                }

                val baseStart = result.indexOf(string = "<base>")
                val baseEnd = result.indexOf(string = "</base>")
                if (baseStart >= 0 && baseEnd >= 0 && baseStart < baseEnd) {
                    // Adds 7, the length of "</base>", so the closing tag goes too; only the first
                    // such section is removed.
                    result = result.removeRange(startIndex = baseStart, endIndex = baseEnd + 7)
                }
                // With phases $0.99 for 3 cycles then $9.99, "{price}<offer> {offer_price}
                // x{cycle_count}</offer><base> only {price}</base>" becomes "$9.99<offer> 99c
                // x3</offer>".
                result.replace(oldValue = "{offer_price}", newValue = offerPrice)
                    .replace(oldValue = "{cycle_count}", newValue = firstPhase.billingCycleCount.toString())
            } else {
                val offerStart = result.indexOf(string = "<offer>")
                val offerEnd = result.indexOf(string = "</offer>")
                if (offerStart >= 0 && offerEnd >= 0 && offerStart < offerEnd) {
                    // Adds 8, the length of "</offer>"; a single phase has no intro price, so
                    // offer placeholders outside the removed section read "N/A".
                    result = result.removeRange(startIndex = offerStart, endIndex = offerEnd + 8)
                }
                result.replace(oldValue = "{offer_price}", newValue = "N/A")
                    .replace(oldValue = "{cycle_count}", newValue = "N/A")
            }
        }
    }

    /**
     * With no offerId, the first offer not tagged "sale" is chosen; otherwise the offer with the
     * matching id. first throws NoSuchElementException when nothing matches, and null offer
     * details give null.
     */
    private fun resolveOffer(productId: String, offerId: String?): SubscriptionOfferDetails? {
        val productDetails = productDetails[productId]
        var offerDetails: SubscriptionOfferDetails? = null
        if (productDetails == null) {
            // Unknown products request pricing data and return null, so callers fall back to "N/A"
            // text or an empty flow.
            fetchPricingData()
            return null
        } else if (offerId == null) {
            offerDetails = productDetails.subscriptionOfferDetails?.first { !it.offerTags.contains("sale") }
        } else {
            productDetails.subscriptionOfferDetails?.let { details ->
                offerDetails = details.first { it.offerId == offerId }
            }
        }
        return offerDetails
    }

    private fun checkTrialEligible(): Observable<Boolean> {
        // Turns the history callback into an Observable that emits one eligibility value and
        // completes.
        return Observable.create { emitter ->
            trialEligible { eligible ->
                emitter.onNext(eligible)
                emitter.onComplete()
            }
        }
    }

    /**
     * Set by the connection callbacks; executeServiceRequest reads it to decide whether to connect
     * first.
     */
    private var isServiceConnected = false

    /**
     * Guards fetchPricingData: while non-null no new fetch starts; it is cleared only on the error
     * path, so a successful fetch is not repeated.
     */
    private var pricingDisposable: Disposable? = null

    private var productId: String? = null

    private val pricingDataRelay = BehaviorRelay.create<Map<String, ProductDetails>>()
    private val subscriptionStateRelay = BehaviorRelay.create<SubscriptionState>()
    /**
     * Cached details keyed by product id; fetches merge into it and nothing removes entries.
     */
    private var productDetails = mutableMapOf<String, ProductDetails>()

    /**
     * Carries purchase outcomes to current subscribers only; it keeps no last value.
     */
    private val purchaseRelay = PublishRelay.create<PurchaseState>()

    // Billing client, connection, cached data
    private var billingClient: BillingClient? = null

    /**
     * Starts with the not-initialized code and is replaced by each setup result; product-detail
     * queries report it when they cannot run.
     */
    var billingClientResponseCode: BillingResult = BillingResult.newBuilder().setResponseCode(BILLING_MANAGER_NOT_INITIALIZED).build()
        private set

    // Queries the owned subscriptions and hands them to onQueryPurchasesFinished.
    private fun queryPurchases(onComplete: () -> Unit) {
        // onComplete runs before the results are processed, so the pricing fetch started from init
        // does not wait for the purchase list to be rebuilt.
        executeServiceRequest(runnable = {
            val queryToExecute = System.currentTimeMillis()

            if (areSubscriptionsSupported()) {
                // Only subscriptions are queried; one-time products are not covered.
                val purchaseParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                billingClient?.queryPurchasesAsync(purchaseParams) { subscriptionResult, subscriptionList ->
                    onComplete()
                    Timber.i("Querying purchases and subscriptions elapsed time: ${System.currentTimeMillis() - queryToExecute}ms")
                    Timber.i("Querying subscriptions result code: ${subscriptionResult.responseCode} res: ${subscriptionList.size}")
                    onQueryPurchasesFinished(queryResult = subscriptionResult, purchaseList = subscriptionList)
                }
            } else {
                onComplete()
                Timber.w("Subscriptions not supported")
                val fakeResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED).build()
                onQueryPurchasesFinished(queryResult = fakeResult, purchaseList = listOf())
            }
        })
    }

    /**
     * Start a purchase flow
     */
    private fun initiatePurchaseFlow(activity: Activity, productDetails: ProductDetails, offerToken: String) {
        // The outcome of the launched flow is not returned here; it arrives through
        // onPurchasesUpdated.
        executeServiceRequest(runnable = {
            val builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setOfferToken(offerToken)
                            .setProductDetails(productDetails)
                            .build()
                    )
                )
            billingClient?.launchBillingFlow(activity, builder.build())
        })
    }

    /**
     * Assumed eligible until the purchase history check in fetchPricingData reports otherwise.
     */
    private var trialEligible = true

    private fun trialEligible(eligible: (Boolean) -> Unit) {
        val params = QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // Eligible only with an OK result and an empty or null history; any error counts as not
        // eligible.
        billingClient?.queryPurchaseHistoryAsync(params) { billingResult, purchaseHistoryRecordList ->
            eligible(billingResult.responseCode == BillingClient.BillingResponseCode.OK && (purchaseHistoryRecordList.isNullOrEmpty()))
        }
    }

    private fun containsProductId(purchaseList: List<Purchase>, productId: String): Boolean {
        return purchaseList.any { purchase ->
            purchase.products.any { it == productId }
        }
    }

    /**
     * Initializers and the init block run in textual order, so context, prefs and purchases must
     * stay above the init block that uses them.
     */
    private var context: Context = dependencyResolver.applicationContext

    // Saves the state in the shared preferences.
    private val prefs: SharedPreferences = context.getSharedPreferences("billing", Context.MODE_PRIVATE)

    // Holds the purchases, live updated whenever the app starts, when a purchase is made, etc.
    private val purchases: MutableList<Purchase> = mutableListOf()

    /**
     * Last response code from a product details query, exposed by getPricingErrorCode.
     */
    private var pricingErrorCode: Int = 0

    /**
     * Restored from the setting store in init, then advanced by refreshCustomerStatus.
     */
    private var customerStatus: CustomerStatus = CustomerStatus.NotSet

    private fun loadPurchases(): MutableList<Purchase> {
        val results = mutableListOf<Purchase>()
        try {
            // Stored as a JSON array of each purchase's original JSON; a missing key reads as an
            // empty array.
            val json = prefs.getString(PREF_PURCHASES, "[]")
            val purchasesArray = JSONArray(json)
            for (i in 0 until purchasesArray.length()) {
                // Rebuilt with an empty signature and not passed through signature checks; a parse
                // failure stops the loop and returns what was read so far.
                results.add(Purchase(purchasesArray.get(i).toString(), ""))
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed loading purchases")
        }
        return results
    }

    private fun savePurchases(purchaseList: List<Purchase>) {
        try {
            val purchasesArray = JSONArray()
            for (p in purchaseList) {
                purchasesArray.put(p.originalJson)
            }
            // apply writes asynchronously; failures are logged and the in-memory list is
            // unaffected.
            prefs.edit().putString(PREF_PURCHASES, purchasesArray.toString()).apply()
        } catch (e: Exception) {
            Timber.e(e, "Failed saving purchases")
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        val purchaseData = purchase.originalJson
        val signature = purchase.signature
        // Purchases failing verification are neither held nor acknowledged.
        if (!verifyValidSignature(signedData = purchaseData, signature = signature)) {
            Timber.i("Got a purchase: $purchase; but signature is bad. Skipping...")
            return
        }
        Timber.d("Got a verified purchase: $purchase")
        purchases.add(purchase)

        // Acknowledged only after being held, and only when not already acknowledged.
        acknowledgePurchases(purchase = purchase)
    }

    override fun trialPeriod(): TrialPeriod {
        // Any state other than Subscribed reports no active trial without looking at product data.
        if (getSubscriptionStateValue() != SubscriptionState.Subscribed) {
            return TrialPeriod.InactiveTrialPeriod
        }
        val freeTrialDetails = productDetails["mol_android_monthly_grpa_001"]
        if (freeTrialDetails != null) {
            val startTime = dependencyResolver.settingStore.iapFirstSubscriptionTime
            // The trial length comes from the monthly product's first offer, first pricing phase,
            // parsed by Period.
            val trialPeriod = freeTrialDetails.subscriptionOfferDetails
                ?.first()
                ?.pricingPhases
                ?.pricingPhaseList
                ?.first()
                ?.billingPeriod
                ?.let { Period.parse(it).inMillis }
            if (trialPeriod != null) {
                // A start of 1000 and a parsed length of 604800000 ms end the trial at 604801000;
                // it is active while the clock is before that.
                val trialEnd = startTime + trialPeriod
                return if (getSubscriptionStateValue() == SubscriptionState.Subscribed && trialEnd > System.currentTimeMillis()) {
                    TrialPeriod.ActiveTrialPeriod(start = startTime, end = trialEnd)
                } else {
                    TrialPeriod.InactiveTrialPeriod
                }
            } else {
                return TrialPeriod.UnknownTrialPeriod
            }
        }
        // Missing details or period give UnknownTrialPeriod, which makes refreshCustomerStatus
        // skip its update.
        return TrialPeriod.UnknownTrialPeriod
    }

    override fun isTrialEligible(): Boolean {
        // Eligible only if no first subscription time was stored and the BillingClient reported no purchase history
        return dependencyResolver.settingStore.iapFirstSubscriptionTime == 0L && trialEligible
    }

    override fun getPurchaseTokenBySku(sku: String): String? {
        // Returns the token of the first held purchase listing the sku, or null.
        for (purchase in purchases) {
            if (purchase.products.any { key -> key == sku }) {
                return purchase.purchaseToken
            }
        }
        return null
    }

    private fun refreshCustomerStatus(state: SubscriptionState) {
        // trialPeriod reads the state from the relay, so the relay must already hold the new
        // state.
        val period = trialPeriod()
        if (period is TrialPeriod.UnknownTrialPeriod) {
            return
        }
        // Subscribed with an active trial maps to OnSubscribe, Subscribed past the trial to
        // TrialExpired, and every other state to OnCancelled; reduce combines it with the current
        // status.
        val update = if (state == SubscriptionState.Subscribed) {
            if (period.active) {
                CustomerStatus.Partial.OnSubscribe
            } else {
                CustomerStatus.Partial.TrialExpired
            }
        } else {
            CustomerStatus.Partial.OnCancelled
        }
        val newCustomerStatus = customerStatus.reduce(partial = update)
        Timber.d("Customer Status: $customerStatus --($update)--> $newCustomerStatus")
        customerStatus = newCustomerStatus

        // Saved so init can restore the status on the next launch.
        dependencyResolver.settingStore.saveCustomerStatus(customerStatus.value)
    }

    /**
     * Clean up the billing manager.
     */
    fun destroy() {
        Timber.d("Destroying the manager.")
        // A client that is not ready is kept; nulling the field makes later query results stop at
        // onQueryPurchasesFinished.
        if (billingClient?.isReady == true) {
            billingClient?.endConnection()
            this.billingClient = null
        }
    }

    /**
     * Product Details can be used to get a purchase.
     */
    private fun queryProductDetailsAsync(
        itemType: String,
        productIdList: List<String>,
        listener: ProductDetailsResponseListener
    ) {
        // Creates a runnable that will be used to start the skus query.
        val executeOnConnectedService = {
            billingClient?.run {
                // One product entry per id, all with the same itemType.
                val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        productIdList.map { productId ->
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(itemType)
                                .build()
                        }
                    )
                    .build()

                Timber.d("Query the product id details async ${productIdList}")
                queryProductDetailsAsync(
                    params
                ) { result, productDetailsList ->
                    listener.onProductDetailsResponse(result, productDetailsList)

                }

            } ?: run {
                Timber.d("Query the productId details async - Error client is null")
                // With no client the listener still gets a reply: the stored setup result and an
                // empty list, which the pricing fetch treats as an error.
                listener.onProductDetailsResponse(billingClientResponseCode, emptyList())
            }
        }

        // A failed connection also answers the listener with an empty list, so the pricing
        // Observable terminates.
        executeServiceRequest(runnable = executeOnConnectedService,
            { listener.onProductDetailsResponse(billingClientResponseCode, emptyList()) })
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    private fun areSubscriptionsSupported(): Boolean {
        // A null client gives a null code, which counts as unsupported.
        val result = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)?.responseCode
        if (result != BillingClient.BillingResponseCode.OK) {
            Timber.w("areSubscriptionsSupported() got an error response: $result")
        }
        return result == BillingClient.BillingResponseCode.OK
    }

    /**
     * Connects the billing client with the service, in Google Play.
     */
    private fun startServiceConnection(executeOnSuccess: () -> Unit, onError: () -> Unit = {}) {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val responseCode = result.responseCode
                Timber.d("Setup finished. Response code: $responseCode ${result.debugMessage}")

                // The flag is set before the pending request runs so requests made from inside it
                // execute directly.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true
                    executeOnSuccess()
                } else {
                    onError()
                }
                billingClientResponseCode = result
            }

            override fun onBillingServiceDisconnected() {
                Timber.d("onBillingServiceDisconnected")
                // Cleared so the next executeServiceRequest connects before running.
                isServiceConnected = false
            }
        })
    }

    /**
     * Checks that the billing client is connected and executes the sent operation.
     */
    private fun executeServiceRequest(runnable: () -> Unit, onError: () -> Unit = {}) {
        // Nothing is queued: each call while disconnected starts its own connection attempt and
        // runs its request on success.
        if (isServiceConnected) {
            Timber.d("Service connected, executing...")
            runnable.invoke()
        } else {
            Timber.d("Service not connected, connecting...")
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(executeOnSuccess = runnable, onError = onError)
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        // A key containing the marker text throws instead of verifying, which ends the purchase
        // callback.
        return if (BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")) {
            throw RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY")
        } else {
            try {
                Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature)
            } catch (e: IOException) {
                Timber.e("Got an exception trying to validate a purchase: $e")
                false
            }
        }
    }

    /**
     * Chain: the purchase-history check sets trialEligible, then details for three ids are
     * queried, merged into productDetails and published on pricingDataRelay.
     */
    private fun fetchPricingData() {
        if (pricingDisposable != null) return
        pricingDisposable = checkTrialEligible()
            .doOnNext {
                trialEligible = it
            }
            .flatMap {
                // Sets the id returned by getProductId.
                productId = "mol_android_monthly_grpa_001"
                Timber.d("productId = $productId")
                Observable.create<Map<String, ProductDetails>> { emitter ->
                    queryProductDetailsAsync(
                        BillingClient.ProductType.SUBS,
                        listOf("mol_android_monthly_grpa_001", "mail_plus_content", "mail_essential"),
                        object : ProductDetailsResponseListener {
                            override fun onProductDetailsResponse(result: BillingResult, productDetails: MutableList<ProductDetails>) {
                                Timber.d("ProductDetails received: ${result.debugMessage} $productDetails")
                                // Recorded before the result is judged, so getPricingErrorCode
                                // reflects failures too.
                                pricingErrorCode = result.responseCode
                                // An empty list, whether from an error or the fallback paths,
                                // becomes an Observable error.
                                if (productDetails.size > 0) {
                                    productDetails.forEach {
                                        this@BillingManager.productDetails[it.productId] = it
                                    }
                                    // Emits the whole cache, including products from earlier
                                    // fetches.
                                    emitter.onNext(this@BillingManager.productDetails)
                                    emitter.onComplete()
                                } else {
                                    emitter.onError(Throwable("problem retrieving pricing data"))
                                }
                            }
                        })
                }
                    .subscribeOn(dependencyResolver.mainScheduler)
            }.subscribeOn(dependencyResolver.mainScheduler)
            .subscribe(
                { pricingDataRelay.accept(it) },
                {
                    Timber.w(it)
                    // Cleared so a later call can retry, and an empty map is published so
                    // isPricingDataEmpty turns true.
                    pricingDisposable = null
                    pricingDataRelay.accept(emptyMap())
                }
            )
    }

    /**
     * Acknowledge a purchase
     */
    private fun acknowledgePurchases(purchase: Purchase) {
        // Already acknowledged purchases skip the call; the listener result is only logged.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            val ackPurchaseResponseListener = AcknowledgePurchaseResponseListener {
                Timber.d("Purchase acknowledged")
            }
            billingClient?.acknowledgePurchase(params, ackPurchaseResponseListener)
        }
    }

    init {
        Timber.d("Creating Billing client.")

        // Restore in-app purchases (so we won't have to wait for a Google Play response if we are offline
        Timber.d("Restoring purchases offline")
        // Restored before connecting, so the premium and ad-free checks answer from the saved list
        // while offline.
        val restoredPurchases = loadPurchases()
        purchases.addAll(restoredPurchases)

        Timber.d("Restored purchases offline: ${restoredPurchases.size}")

        customerStatus = CustomerStatus.getCustomerStatus(dependencyResolver.settingStore.getCustomerStatus())

        // This manager is the listener, so every purchase update arrives in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this@BillingManager).build()

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        Timber.d("Starting setup.")

        // Start a connection with Play Store. When finished start a query for the inventory.
        startServiceConnection(executeOnSuccess = {
            Timber.d("Setup successful. Querying inventory.")
            queryPurchases(onComplete = {
                fetchPricingData()
            })
        })
    }

    companion object {
        /**
         * Used as the response code before any setup result exists.
         */
        const val BILLING_MANAGER_NOT_INITIALIZED: Int = -1

        // Google play
        private const val BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

        //  Shared preferences for basic key/values
        private const val PREF_PURCHASES = "purchases"
    }
}

/**
 * Wraps a response code and debug message, so internal paths can call onPurchasesUpdated with a
 * code of their choosing.
 */
internal fun Int.toBillingResult(
    message: String = "",
): BillingResult {
    return BillingResult.newBuilder()
        .setResponseCode(this)
        .setDebugMessage(message)
        .build()
}
