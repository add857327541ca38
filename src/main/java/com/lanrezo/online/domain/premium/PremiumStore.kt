/*
 * Works out whether the user gets premium or ad-free access by combining three sources: in-app
 * purchases from IAPStore, a server entitlement fetched through PaywallApi, and a time-limited
 * temporary unlock. The server entitlement is cached in memory and as JSON in shared preferences,
 * so the last known result is available before any network call. It is refreshed when the process
 * comes to the foreground, subject to a minimum interval, and on demand after login, logout or a
 * successful receipt sync. Callers either read synchronous getters or subscribe to observables
 * built with combineLatest over the relays and IAPStore streams.
 */
package com.lanrezo.online.domain.premium

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.none
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.profile.ProfileStore
import com.lanrezo.online.repository.api.pojo.premium.AdsType
import com.lanrezo.online.repository.api.pojo.premium.EntitlementResponse
import com.lanrezo.online.repository.api.pojo.premium.IAPReceiptRequest
import com.lanrezo.online.repository.api.pojo.premium.NewsletterSubscriptionResponse
import com.lanrezo.online.repository.api.retrofit.PaywallApi
import com.jakewharton.rxrelay2.BehaviorRelay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Response
import timber.log.Timber

class PremiumStore(
        val profileStore: ProfileStore,
        val iapStore: IAPStore,
        val paywallApi: PaywallApi,
        val moshi: Moshi,
        val dependencyResolver: com.lanrezo.online.dependency.DependencyResolver = com.lanrezo.online.dependency.DependencyResolverImpl.getInstance()) : DefaultLifecycleObserver {

    private val prefsManager: SharedPrefsManager

    private val hoursToRecheckEntitlement: Long
    /**
     * Epoch millis of the last started entitlement request, loaded from preferences; setting it to
     * 0 makes the next checkEntitlement pass the interval test.
     */
    private var lastEntitlementCheck: Long = 0
    /**
     * Holds the epoch millis at which a temporary unlock began, with 0 meaning none; each emission
     * makes the observables re-run checkTemporaryEntitlementValid.
     */
    private var temporaryEntitlement: BehaviorRelay<Long>

    private val handler: Handler
    /**
     * Set before a request starts and cleared in both the success and error callbacks, so
     * overlapping triggers do not start a second request.
     */
    private val entitlementCheckInFlight = AtomicBoolean(false)

    private val moshiEntitlementAdapter: JsonAdapter<EntitlementResponse>
    /**
     * Always holds a non-null value: the parsed cached JSON, or EntitlementResponse.empty when
     * there is no JSON or parsing gives null.
     */
    private val cachedEntitlement: BehaviorRelay<EntitlementResponse>

    init {
        prefsManager = SharedPrefsManager.newInstance(dependencyResolver.application as Context)
        hoursToRecheckEntitlement = dependencyResolver.globalSettings.getHoursToRecheckEntitlement().toLong()
        lastEntitlementCheck = prefsManager.lastEntitlementCheck
        temporaryEntitlement = BehaviorRelay.createDefault<Long>(prefsManager.temporaryPremiumEntitlementStart)

        handler = Handler(Looper.getMainLooper())
        moshiEntitlementAdapter = moshi.adapter(EntitlementResponse::class.java)
        val cachedEntitlementJson = prefsManager.cachedEntitlement
        // Moshi's fromJson may return null, which the elvis operator on the relay creation turns
        // into EntitlementResponse.empty.
        val cachedEntitlementObject = if (cachedEntitlementJson != null) {
            moshiEntitlementAdapter.fromJson(cachedEntitlementJson)
        } else {
            EntitlementResponse.empty
        }
        cachedEntitlement = BehaviorRelay.createDefault(cachedEntitlementObject ?: EntitlementResponse.empty)

        // Registration is posted to the main looper because lifecycle observers must be added on
        // the main thread; onStart then fires on each move to the foreground.
        handler.post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        checkEntitlement()
    }

    private fun checkEntitlement() {
        val authToken = profileStore.accountToken
        if (authToken.isNullOrBlank()) {
            Timber.d("Login token empty")
            // Compares before clearing so a logged-out start does not emit an empty value again or
            // rewrite preferences each time.
            if (cachedEntitlement.value != EntitlementResponse.empty) {
                cachedEntitlement.accept(EntitlementResponse.empty)
                prefsManager.cachedEntitlement = null
            }
        } else if (!entitlementCheckInFlight.get() && System.currentTimeMillis() - lastEntitlementCheck >= TimeUnit.HOURS.toMillis(hoursToRecheckEntitlement)) {
            // With hoursToRecheckEntitlement = 24, a request is sent only if at least 86,400,000
            // ms have passed since lastEntitlementCheck.
            Timber.v("Last entitlement check was more than $hoursToRecheckEntitlement hours ago, rechecking")

            entitlementCheckInFlight.set(true)

            // The time is stored before the request, so a failed request still waits the full
            // interval before the next automatic attempt.
            lastEntitlementCheck = System.currentTimeMillis()
            prefsManager.lastEntitlementCheck = lastEntitlementCheck

            paywallApi.getEntitlement(authToken.bearer)
                    .subscribeOn(com.lanrezo.online.dependency.DependencyResolverImpl.getInstance().ioScheduler)
                    .flatMap fix@{ response ->
                        if (response.code() == 401) {
                            // Entitlement not ready yet: wait, then fail with a retryable error
                            return@fix Single.just(response)
                                    .delay(2, TimeUnit.SECONDS)
                                    .map { throw NotReadyException() as Throwable }
                        } else return@fix Single.just(response)
                    }
                    .retry { tryCount, error ->
                        Timber.d("Retrying - $tryCount")
                        // retry resubscribes to the whole upstream chain, so getEntitlement is
                        // called again after each 2-second delay; once the count reaches 10, or on
                        // any other error, the error goes to the error callback.
                        tryCount < 10 && error is NotReadyException
                    }
                    .subscribe({ response ->
                        entitlementCheckInFlight.set(false)
                        Timber.d("Result: $response")
                        // This value is only logged; what gets cached is decided below.
                        val ok = response.isSuccessful && response.body() != null && response.body()!!.allowAccess
                        Timber.d("Entitlement: $ok")

                        // A null body ends the callback without changing the cache, and a body
                        // from a non-successful response is also ignored.
                        val entitlement = response.body() ?: return@subscribe
                        if (response.isSuccessful) {
                            cachedEntitlement.accept(entitlement)
                            prefsManager.cachedEntitlement = moshiEntitlementAdapter.toJson(entitlement)
                        }
                    }, { throwable ->
                        entitlementCheckInFlight.set(false)
                        Timber.w(throwable)
                    })
        }
    }

    /**
     * Emits None when there is no token, no matching purchase or a request error; otherwise it
     * emits Some with the raw response.
     */
    fun syncIAPReceipt(productCode: String): Single<Option<Response<Void>>> {
        val authToken = profileStore.accountToken
        if (authToken.isNullOrBlank()) {
            return Single.just(none<Response<Void>>())
        }

        val purchase = iapStore.findProductByCode(productCode)
        if (purchase == null) {
            Timber.d("Purchase not found")

            return Single.just(none<Response<Void>>())
        }

        return paywallApi.syncIAPReceipt(authToken.bearer,
                IAPReceiptRequest(purchase.packageName, purchase.subscriptionId, purchase.purchaseToken))
                .map { Option.fromNullable(it) }
                .doOnSuccess {
                    // Only a 200 response resets the interval and starts an immediate entitlement
                    // refresh, so the server-side grant shows up in cachedEntitlement.
                    if (it is Some<Response<Void>> && it.value.code() == 200) {
                        lastEntitlementCheck = 0
                        checkEntitlement()
                    }
                }
                .onErrorReturn {
                    Timber.e(it)
                    return@onErrorReturn None
                }
                .subscribeOn(dependencyResolver.ioScheduler)
    }

    /**
     * True if any one source grants access: an active premium or no-ads purchase, a cached
     * entitlement with allowAccess, or a temporary unlock still inside its window.
     */
    val isEligible: Boolean
        get() {
            if (!iapStore.hasActivePremiumSubscription() && !iapStore.hasActiveNoAdsSubscription() &&
                    (cachedEntitlement.value == null || !cachedEntitlement.value!!.allowAccess) &&
                    !checkTemporaryEntitlementValid(temporaryEntitlement.value ?: 0L))
                return false
            return true
        }

    /**
     * combineLatest waits for a first value from each source; both relays have defaults, so the
     * first emission depends on the IAP stream.
     */
    fun entitlementObservable(): Observable<Boolean> {
        return Observable.combineLatest(
                cachedEntitlement.map(EntitlementResponse::allowAccess),
                iapStore.subscriptionStateObservable.map { it == SubscriptionState.Premium },
                temporaryEntitlement.map(this::checkTemporaryEntitlementValid),
                Function3 { entitlement: Boolean, iap: Boolean, temporary: Boolean ->
                    Timber.d("Premium entitlement results: $entitlement $iap $temporary")
                    entitlement || iap || temporary
                })
    }

    /**
     * Checks sources in priority order. For example, with no IAP and an allowed entitlement whose
     * entitlements are ["a","b"], the result is "a,b".
     */
    val entitlementType: String?
        get() {
            if (iapStore.hasActivePremiumSubscription()) {
                return ENTITLEMENT_SOURCE_IAP
            } else if (iapStore.hasActiveNoAdsSubscription()) {
                return ENTITLEMENT_SOURCE_IAP_LEGACY
            } else if (cachedEntitlement.value != null && cachedEntitlement.value!!.allowAccess) {
                return cachedEntitlement.value?.entitlements?.joinToString(separator = ",")
            }
            return null
        }

    /**
     * Builds the Authorization header value from a raw token.
     */
    val String.bearer: String
        get() = "Bearer $this"

    /**
     * Same combination as entitlementObservable, except the IAP input comes from
     * iapStore.premiumObservable instead of comparing subscription state with Premium.
     */
    val premiumObservable: Observable<Boolean> get() {
        return Observable.combineLatest(
                cachedEntitlement.map { it.allowAccess },
                iapStore.premiumObservable,
                temporaryEntitlement.map(this::checkTemporaryEntitlementValid),
                Function3 { entitlement: Boolean, iap: Boolean, temporary: Boolean ->
                    Timber.d("Premium entitlement results: $entitlement $iap $temporary")
                    entitlement || iap || temporary
                })
    }

    /**
     * The server grants ad-free access when adsType equals the ordinal of AdsType.NONE, so the
     * order of that enum's constants matters here.
     */
    val adFreeObservable: Observable<Boolean>
        get() = Observable.combineLatest(
                cachedEntitlement.map { it.adsType == AdsType.NONE.ordinal },
                iapStore.adFreeObservable,
                BiFunction { entitlement: Boolean, iap: Boolean -> entitlement || iap })


    private fun checkTemporaryEntitlementValid(timestamp: Long): Boolean {
        val currentTimeStamp = System.currentTimeMillis()
        // With no config, the window is 0 days, and any start time in the past counts as expired.
        val tempEntitlementDays = dependencyResolver.premiumConfigStore.latest?.premium?.declineFlow?.temporaryUnlockDays ?: 0L
        val dynamicTemporaryEntitlementTimeoutMillis = TimeUnit.DAYS.toMillis(tempEntitlementDays)
        Timber.d("Checking temporary entitlement: %d < %d", currentTimeStamp - timestamp,
                dynamicTemporaryEntitlementTimeoutMillis)
        // Example: with 3 days the window is 259,200,000 ms, so an unlock started 100,000,000 ms
        // ago is valid; a start of 0 gives a huge difference and is invalid.
        val temporaryEntitlementValid = currentTimeStamp - timestamp < dynamicTemporaryEntitlementTimeoutMillis
        // Expired, non-zero starts are cleared only in preferences; the relay keeps its value
        // until saveTemporaryEntitlement emits again.
        if (!temporaryEntitlementValid && timestamp > 0) {
            prefsManager.temporaryPremiumEntitlementStart = 0
        }
        return temporaryEntitlementValid
    }

    val unlinkedSubscription: String?
        get() {
            // Returns null unless a premium or ad-free purchase is active, then names the purchase
            // the account does not yet reflect.
            if (!iapStore.hasActivePremiumSubscription() && !iapStore.hasActiveAdFreeSubscription()) return null
            if (!profileStore.isLoggedIn()) {
                // When logged out, any active purchase counts as unlinked, and premium takes
                // precedence over ad-free.
                return if (iapStore.hasActivePremiumSubscription()) "mail_plus_content" else "mail_essential"
            } else if (cachedEntitlement.value != null && !cachedEntitlement.value!!.allowAccess && iapStore.hasActivePremiumSubscription()) {
                return "mail_plus_content"
            } else if ((cachedEntitlement.value == null || cachedEntitlement.value!!.adsType != AdsType.NONE.ordinal) && iapStore.hasActiveAdFreeSubscription()) {
                return "mail_essential"
            }
            return null
        }

    /**
     * Intrusive ads need both no eligibility and an IAP state other than Subscribed.
     */
    val isIntrusiveAdsAllowed: Boolean
        get() = !isEligible && iapStore.subscriptionState != SubscriptionState.Subscribed


    /**
     * Writes to preferences first and then emits, so the start survives restarts and the
     * observables update at once.
     */
    fun saveTemporaryEntitlement() {
        val timestamp = System.currentTimeMillis()
        prefsManager.temporaryPremiumEntitlementStart = timestamp
        temporaryEntitlement.accept(timestamp)
    }

    fun hasActiveAdFreeSubscription(): Boolean {
        // The && binds tighter than ||, so this reads as: an ad-free purchase, or a cached
        // entitlement whose adsType is NONE.
        return iapStore.hasActiveAdFreeSubscription() || cachedEntitlement.value != null && cachedEntitlement.value!!.adsType == AdsType.NONE.ordinal
    }

    /**
     * Resetting the timestamp bypasses the recheck interval, so the new account's entitlement is
     * fetched at once.
     */
    fun onLogin() {
        lastEntitlementCheck = 0
        checkEntitlement()
    }

    /**
     * After logout the token is blank, so this call clears the cached entitlement rather than
     * making a request.
     */
    fun onLogout() {
        lastEntitlementCheck = 0
        checkEntitlement()
    }

    fun setNewsletterSubscription(scope: String, subscribe: Boolean): Single<Boolean> {
        // These locals shadow the constructor properties and take the API and profile from the
        // dependency resolver.
        val paywallApi = com.lanrezo.online.dependency.DependencyResolverImpl.getInstance().apiManager.paywallApi
        val profileStore: ProfileStore = com.lanrezo.online.dependency.DependencyResolverImpl.getInstance().profileStore
        val oAuthHeader = "Bearer ${profileStore.accountToken}"
        // A null userId fails the Single with IllegalStateException before any request is made.
        val userId = profileStore.userId
                ?: return Single.error(IllegalStateException("Not logged in"))
        val apiCall: Single<NewsletterSubscriptionResponse> =
                if (subscribe) paywallApi.subscribeNewsletter(oAuthHeader, scope, userId)
                else paywallApi.unsubscribeNewsletter(oAuthHeader, scope, userId)
        return apiCall
                .subscribeOn(Schedulers.io())
                .doOnSuccess { updateMembershipResponse ->
                    cachedEntitlement.value?.let { oldEntitlementResponse ->
                        val updatedEntitlement = oldEntitlementResponse.copy(memberships = updateMembershipResponse.scopes)
                        // Only the memberships list is replaced in the cached entitlement, and the
                        // change is persisted so isNewsletterSubscribed stays current after a
                        // restart.
                        cachedEntitlement.accept(updatedEntitlement)
                        prefsManager.cachedEntitlement = moshiEntitlementAdapter.toJson(updatedEntitlement)
                    }
                }
                .map { updateMembershipResponse ->
                    checkNewsletterScopePresent(updateMembershipResponse.scopes, scope)
                }
    }

    fun isNewsletterSubscribed(scope: String): Boolean {
        // Reads the cache only; it makes no request and returns false when memberships is null.
        return checkNewsletterScopePresent(cachedEntitlement.value?.memberships, scope)
    }

    companion object {
        private const val ENTITLEMENT_SOURCE_IAP = "IAP"
        private const val ENTITLEMENT_SOURCE_IAP_LEGACY = "IAP_legacy"

        // Newsletter subscriptions are stored as "<scope>.email"
        fun checkNewsletterScopePresent(scopes: List<String>?, scope: String): Boolean {
            // For example, scope "weekly" matches only the entry "weekly.email", and null scopes
            // yield false.
            return scopes?.contains("$scope.email") ?: false
        }
    }
}
