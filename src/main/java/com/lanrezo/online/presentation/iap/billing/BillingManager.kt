/*
 * Wraps a Google Play BillingClient so that verified subscription purchases are kept in memory,
 * mirrored to SharedPreferences and reported to a BillingUpdatesListener. Construction first
 * restores saved purchases whose signatures still verify. It then connects the client and, on
 * success, queries owned subscriptions before signalling that setup has finished. Purchase flows,
 * product detail queries and subscription queries go through executeServiceRequest, which runs
 * them at once while isServiceConnected is true and otherwise starts a new connection and runs
 * them on success. Both the Play purchase callback and subscription query results funnel into
 * onPurchasesUpdated, which verifies, records, acknowledges, saves and reports purchases.
 */
package com.lanrezo.online.presentation.iap.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.FeatureType
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Acts as its own PurchasesUpdatedListener, so results of launchBillingFlow arrive in
 * onPurchasesUpdated below; context is used only during construction, for the preferences file and
 * the client builder.
 */
class BillingManager(
    context: Context,
    internal val billingUpdatesListener: BillingUpdatesListener
) : IBillingManager, PurchasesUpdatedListener {

    companion object {
        /**
         * Initial code of billingClientResponseCode, which product detail callers receive if a
         * query fails before any setup attempt has finished.
         */
        const val BILLING_MANAGER_NOT_INITIALIZED = -1
        /**
         * Key handed to Security.verifyPurchase on every signature check, both for live purchases
         * and for those restored from preferences.
         */
        private const val BASE_64_ENCODED_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1UO0Sc2lovChNOlA5H6R+frBnuiws+N5GqrFM0ArGeyZ8L9calfkkY0A0G2RHraJcwss5PeYN6+w8dEOcRWmUFdmcdCd6OaJFN7vlKL95yVby3lZiUNI7BCkr7OZ+yYsK5Q3fYID6he0Wa68kXruqJc4Wus/IQ9iFcd1T+hLquyn3S6lmA0nC2rApHzLXxAFW853YQ1zdYir2+MF24QgYkUpLfTbGUutukPwGuwGLsqVqfwGT9sm89Aea4ZHzpEMSU6vJh9Ne440CsCOsNgFw3VuOO7/y0vlo5wCyMyJWjEdLyAIxhk0U5p5BxTtOFadYSA2LlFBH5FmJ9XqfQa/FQIDAQAB"
        /**
         * Preference key holding the purchase list as a JSON array of objects with originalJson
         * and signature fields.
         */
        private const val PREF_PURCHASES = "purchases"
    }

    // Receives billing setup, purchase and error events
    interface BillingUpdatesListener {
        fun onPurchasesUpdated(purchaseList: List<Purchase>)
        fun onConsumeFinished(token: String, resultCode: BillingResult)
        fun onPurchaseError(resultCode: BillingResult)
        fun onBillingClientSetupFinished()
        fun onUserCancelled()
    }

    /**
     * Result of the most recent setup attempt, assigned only after that attempt's success or error
     * callback has run.
     */
    var billingClientResponseCode = BillingResult.newBuilder()
        .setResponseCode(BILLING_MANAGER_NOT_INITIALIZED)
        .build()
        private set
    /**
     * Once destroy nulls this, safe calls turn most requests into no-ops; a product detail query
     * that runs while isServiceConnected is still true reports an empty list instead.
     */
    internal var billingClient: BillingClient? = null
    /**
     * True between a successful setup and the next disconnect callback; executeServiceRequest
     * reads it to decide whether to reconnect first.
     */
    private var isServiceConnected = false
    /**
     * In-memory purchase list; onQueryPurchasesFinished clears it, and handlePurchase appends
     * without checking for duplicates.
     */
    private val purchases: MutableList<Purchase> = mutableListOf()

    private val prefs = context.getSharedPreferences("billing", Context.MODE_PRIVATE)

    init {
        Timber.d("Creating Billing client.")

        // Restore purchases stored offline
        Timber.d("Restoring purchases offline")
        // Filled from preferences before the client exists, so the list holds the last saved
        // purchases even if the connection never succeeds.
        purchases.addAll(loadPurchases())
        Timber.d("Restored purchases offline: ${purchases.size}")

        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        Timber.d("Starting setup.")

        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(executeOnSuccess = {
            // The billing client is ready; query purchases.
            Timber.d("Setup successful. Querying inventory.")
            queryPurchases {
                // Runs when the subscription query returns, or at once when subscriptions are
                // unsupported, and in both cases before onQueryPurchasesFinished replaces the
                // list.
                billingUpdatesListener.onBillingClientSetupFinished()
            }
        })
    }

    /**
     * Rebuilds only the entries whose signature still verifies; any read or parse exception is
     * logged and whatever was collected before it is returned.
     */
    private fun loadPurchases(): List<Purchase> {
        val purchases = mutableListOf<Purchase>()
        try {
            // The empty JSON array default makes a first launch yield an empty list without an
            // exception.
            val purchasesJson = prefs.getString(PREF_PURCHASES, "[]")
            val purchasesList = JSONArray(purchasesJson)
            (0 until purchasesList.length()).forEach { index ->
                val entry = purchasesList.optJSONObject(index) ?: return@forEach
                val purchaseData = entry.optString("originalJson")
                val signature = entry.optString("signature")
                if (verifyValidSignature(purchaseData, signature)) {
                    purchases += Purchase(purchaseData, signature)
                } else {
                    Timber.i("Stored purchase signature is bad. Skipping...")
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed loading purchases")
        }
        return purchases
    }

    /**
     * Writes the whole list each time, replacing the previous value, so the stored array mirrors
     * exactly the list passed in; failures are only logged.
     */
    private fun savePurchases(purchases: List<Purchase>) {
        try {
            val purchasesJson = JSONArray()
            purchases.forEach {
                purchasesJson.put(
                    JSONObject()
                        .put("originalJson", it.originalJson)
                        .put("signature", it.signature)
                )
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background without waiting.
            prefs.edit().putString(PREF_PURCHASES, purchasesJson.toString()).apply()
        } catch (e: Exception) {
            Timber.e(e, "Failed saving purchases")
        }
    }

    /**
     * Handles purchase updates reported by the Billing library.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) {
        // OK verifies and appends each reported purchase, then saves and reports the entire list,
        // not just the new ones; a null list on OK still saves and reports the current list.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.forEach { handlePurchase(it) }
                savePurchases(this.purchases)
                billingUpdatesListener.onPurchasesUpdated(this.purchases)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Timber.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping")
                billingUpdatesListener.onUserCancelled()
            }
            else -> {
                Timber.w("onPurchasesUpdated() got unknown resultCode: $billingResult")
                // Any other code is passed to toBillingResult with the same response code and a
                // fixed message before reaching the listener.
                billingUpdatesListener.onPurchaseError(
                    toBillingResult(
                        billingResult.responseCode,
                        "onPurchasesUpdated - error"
                    )
                )
            }
        }
    }

    /**
     * oldProductId only appears in the log; the flow always buys the single product and offer
     * token given.
     */
    override fun initiatePurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String,
        oldProductId: String?,
    ) {
        // Wrapped in a lambda so executeServiceRequest can run it immediately or after a
        // reconnect; the purchase result arrives later in onPurchasesUpdated.
        val runnable: () -> Unit = {
            Timber.d("Launching in-app purchase flow. Replace old product id? ${oldProductId != null}")
            val billingFlowParamsBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setOfferToken(offerToken)
                        .setProductDetails(productDetails)
                        .build()
                )
            )
            billingClient?.launchBillingFlow(activity, billingFlowParamsBuilder.build())
        }

        executeServiceRequest(runnable)
    }

    fun destroy() {
        Timber.d("Destroying the manager.")
        // The client is ended and released only when it is ready; when it is not ready the
        // reference is kept.
        if (billingClient?.isReady == true) {
            billingClient?.endConnection()
            billingClient = null
        }
    }

    /**
     * itemType is applied unchanged as the product type of every requested ID.
     */
    override fun queryProductDetailsAsync(
        itemType: String,
        productIdList: List<String>,
        listener: ProductDetailsResponseListener,
    ) {
        val onProductDetailsResponse = ProductDetailsResponseListener { responseCode, productDetailsList ->
            listener.onProductDetailsResponse(responseCode, productDetailsList)
        }

        val runnable: () -> Unit = {
            val params = QueryProductDetailsParams.newBuilder().apply {
                val productList = productIdList.map { productId ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(itemType)
                        .build()
                }
                setProductList(productList)
            }

            if (billingClient == null) {
                // Even without a client the caller still gets a callback, carrying the last setup
                // result and an empty list.
                Timber.d("Query the productId details async - Error client is null")
                onProductDetailsResponse.onProductDetailsResponse(
                    billingClientResponseCode,
                    emptyList()
                )
            } else {
                Timber.d("Query the product id details async $productIdList")
                billingClient?.queryProductDetailsAsync(params.build(), onProductDetailsResponse)
            }
        }

        // Used when a reconnect attempt fails; because billingClientResponseCode is assigned after
        // this runs, the caller receives the previous attempt's result, which is -1 if that failed
        // attempt was the first.
        val errorCallback = {
            listener.onProductDetailsResponse(billingClientResponseCode, emptyList())
        }

        executeServiceRequest(runnable, errorCallback)
    }

    /**
     * Handles the purchase
     *
     * Note: Notice that for each purchase, we check if signature is valid on the client.
     *
     * @param purchase Purchase to be handled
     */
    private fun handlePurchase(purchase: Purchase) {
        val purchaseData = purchase.originalJson
        val signature = purchase.signature

        // Unverified purchases are dropped entirely: they are neither stored, acknowledged nor
        // reported.
        if (!verifyValidSignature(purchaseData, signature)) {
            Timber.i("Got a purchase: $purchase; but signature is bad. Skipping...")
            return
        }

        Timber.d("Got a verified purchase: $purchase")
        // Appended before acknowledging, and the acknowledgement is asynchronous, so the purchase
        // is saved and reported whatever the acknowledgement outcome.
        purchases.add(purchase)
        acknowledgePurchases(purchase)
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private fun verifyValidSignature(
        signedData: String,
        signature: String,
    ): Boolean {
        // Guard against an unset placeholder key
        if (BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")) {
            // loadPurchases catches this as a general Exception and logs it, while
            // onPurchasesUpdated lets it propagate.
            throw RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY")
        }

        // Only IOException becomes false; any other exception propagates to the caller.
        return try {
            Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature)
        } catch (e: IOException) {
            Timber.e("Got an exception trying to validate a purchase: $e")
            false
        }
    }

    /**
     * On success the list is cleared and rebuilt from the query result through onPurchasesUpdated,
     * which also saves and reports it; with a null client or a non-OK code the current list is
     * left untouched.
     */
    private fun onQueryPurchasesFinished(billingResult: BillingResult, purchases: List<Purchase>) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingClient == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.w("Billing client was null or result code (${billingResult.responseCode}) was bad - quitting")
            return
        }

        Timber.d("Query inventory was successful. Size = ${purchases.size}")
        this.purchases.clear()

        onPurchasesUpdated(toBillingResult(BillingClient.BillingResponseCode.OK), purchases)
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    private fun areSubscriptionsSupported(): Boolean {
        // A null client yields a null code, which counts as unsupported.
        val responseCode =
            billingClient?.isFeatureSupported(FeatureType.SUBSCRIPTIONS)?.responseCode

        if (responseCode == null || responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.w("areSubscriptionsSupported() got an error response: $responseCode")
        }

        return responseCode != null && responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Queries the owned subscriptions and hands them to onQueryPurchasesFinished(),
     * calling `onComplete` once the query has returned.
     */
    private fun queryPurchases(onComplete: () -> Unit) {
        // time is captured when the lambda runs, so the logged duration covers only the
        // asynchronous query, not any reconnect.
        val runnable: () -> Unit = {
            val time = System.currentTimeMillis()
            // check if subscriptions are supported
            if (areSubscriptionsSupported()) {
                // check for subscriptions
                billingClient?.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(ProductType.SUBS)
                        .build()
                ) { subsResult, purchaseHistoryRecordList ->
                    onComplete()
                    Timber.i("Querying purchases and subscriptions elapsed time: ${System.currentTimeMillis() - time}ms")
                    Timber.i("Querying subscriptions result code: ${subsResult.responseCode} res: ${purchaseHistoryRecordList.size}")
                    // The returned list holds the subscription purchases from queryPurchasesAsync,
                    // which replace the in-memory list on an OK result.
                    onQueryPurchasesFinished(subsResult, purchaseHistoryRecordList)
                }
            } else {
                // FEATURE_NOT_SUPPORTED below makes onQueryPurchasesFinished return early, leaving
                // the restored purchases in place.
                onComplete()
                Timber.w("Subscriptions not supported")
                val result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
                    .build()
                onQueryPurchasesFinished(result, emptyList())
            }
        }

        executeServiceRequest(runnable)
    }

    /**
     * Send purchase token to Google to acknowledge a purchase.
     *
     * @param purchase the Purchase to acknowledge
     */
    private fun acknowledgePurchases(purchase: Purchase) {
        // Already acknowledged purchases are skipped; the response listener ignores its result and
        // only logs.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            val listener = AcknowledgePurchaseResponseListener {
                Timber.d("Purchase acknowledged")
            }

            // Called directly rather than through executeServiceRequest, so with a null client
            // nothing is sent.
            billingClient?.acknowledgePurchase(params, listener)
        }
    }

    /**
     * Also calls the client directly, so with a null client eligible is never invoked.
     */
    override fun trialEligible(eligible: (Boolean) -> Unit) {
        val params = QueryPurchaseHistoryParams.newBuilder().apply {
            setProductType(ProductType.SUBS)
        }.build()

        // OK with zero or null history gives true; OK with one record, or any non-OK code, gives
        // false.
        billingClient?.queryPurchaseHistoryAsync(params) { result, purchaseHistoryList ->
            eligible(result.responseCode == BillingClient.BillingResponseCode.OK && purchaseHistoryList.isNullOrEmpty())
        }
    }

    /**
     * Start a connection to Google Play Billing. Runs `executeOnSuccess` once setup succeeds,
     * otherwise `executeOnError`.
     */
    private fun startServiceConnection(
        executeOnSuccess: (() -> Unit),
        executeOnError: (() -> Unit) = {},
    ) {
        // Each call starts a fresh connection attempt on the same client; the callbacks run when
        // the library reports the outcome.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                Timber.d("Setup finished. Response code: $responseCode ${billingResult.debugMessage}")

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Set before executeOnSuccess so that requests made from inside it run
                    // immediately instead of starting another connection.
                    isServiceConnected = true
                    executeOnSuccess()
                } else {
                    executeOnError()
                }
                billingClientResponseCode = billingResult
            }

            override fun onBillingServiceDisconnected() {
                Timber.d("onBillingServiceDisconnected")
                // Only clears the flag; the next request through executeServiceRequest reconnects.
                isServiceConnected = false
            }
        })
    }

    /**
     * A request made while disconnected becomes the success callback of one new connection attempt
     * and errorCallback its failure callback; if that attempt fails, the request itself is not
     * run.
     */
    private fun executeServiceRequest(
        runnable: () -> Unit,
        errorCallback: () -> Unit = { },
    ) {
        if (isServiceConnected) {
            Timber.d("Service connected, executing...")
            runnable()
        } else {
            Timber.d("Service not connected, connecting...")
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable, errorCallback)
        }
    }
}
