/*
 * Serves in-app-purchase state to the paywall UI as RxJava streams. Each design stream loads a
 * design from iapStore for a design id, turns it into an IAPViewState, and merges it with a shared
 * events stream. observeStoreEvents and onLimitedAccess push into that events stream, and any
 * error becomes LimitedAccess. Purchase results reach subscribers only after observeStoreEvents
 * has been called with an activity, and that subscription is cleared in onCleared.
 */
package com.lanrezo.online.modules.iap.viewmodel

import android.app.Activity
import android.arch.lifecycle.ViewModel

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.stores.iap.CountryStore
import com.lanrezo.online.stores.iap.IAPStoreEvent
import com.lanrezo.online.stores.iap.data.IAPDesign
import com.lanrezo.online.ui.ArticleRouter

import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class IAPViewModel : ViewModel() {
    /**
     * Holds only the purchase-event subscription; callers must unsubscribe from the streams they
     * get back themselves.
     */
    private val subscriptions = CompositeSubscription()
    fun getPaywallDesign(): Observable<String> {
        return DependencyResolverImpl.getInstance().designVariationProvider.designVariations().map(PaywallDesignMapper)
    }

    fun getDesignId(): String {
         return DependencyResolverImpl.getInstance().designVariationProvider.designId()
    }

    /**
     * The same field is merged into every stream from observeIAPData; observeStoreEvents and
     * onLimitedAccess push into it through call.
     */
    private val events: com.c.b.c<IAPEvent> = com.c.b.c.a()

    fun observeDesignStates(): Observable<IAPEvent> {
        val designIdProvider = DependencyResolverImpl.getInstance().designVariationProvider
        // switchMap drops the stream for an earlier design id when a new variation
        // arrives and follows the new one.
        return designIdProvider.designVariations().map(IapIdMapper).switchMap(::observeIAPData)
    }

    /**
     * Uses the design id as it is at this call only; unlike observeDesignStates, it does not
     * follow later variation changes.
     */
    fun observeCurrentState(): Observable<IAPEvent> {
        val designIdProvider = DependencyResolverImpl.getInstance().designVariationProvider
        return observeIAPData(designIdProvider.designId())
    }

    private fun observeIAPData(designId: String): Observable<IAPEvent> {
        val deps = DependencyResolverImpl.getInstance()
        val countryStore = deps.iapStore
        val designStream = countryStore.designFor(designId).map { IAPEvent.DesignLoaded(it.buildViewState(countryStore)) }

        // onErrorReturn emits LimitedAccess once and then completes, so after any error the whole
        // stream stops, events included.
        return Observable.merge(designStream, events)
                .onErrorReturn(ErrorToEvent)
    }

    /**
     * Missing optional texts become empty strings or empty lists; the agree text is the trial or
     * subscription wording, chosen by isFreeTrial for each design emission.
     */
    private fun IAPDesign.buildViewState(countryStore: CountryStore): IAPViewState {
        val isFreeTrial = countryStore.isFreeTrial()
        return IAPViewState(
                OnboardingContent(this.onboarding.title ?: "", this.onboarding.message, this.onboarding.checkMarks ?: listOf(), if (isFreeTrial) this.onboarding.agreeTrial else this.onboarding.agreeSubscription, this.onboarding.decline, this.onboarding.termsOpenButton ?: "", this.onboarding.termsButton ?: "", this.onboarding.privacyButton ?: ""),
                LimitedAccessContent(this.limitedAccessExpired.message, this.limitedAccessExpired.messageTwo, this.limitedAccessExpired.checkMarks
                        ?: listOf(), if (isFreeTrial) this.limitedAccessExpired.agreeTrial else this.limitedAccessExpired.agreeSubscription, this.limitedAccessExpired.decline ?: "", this.limitedAccessExpired.termsButton ?: "", this.limitedAccessExpired.privacyButton
                        ?: ""),
                this.subscriptionSuccess,
                this.terms ?: ""
        )
    }

    fun observeStoreEvents(activity: Activity) {
        Timber.d("freeTrial!!!")
        val deps = DependencyResolverImpl.getInstance()
        val countryStore = deps.iapStore
        // For Subscribed, the current design is fetched synchronously with toBlocking().first() to
        // attach its subscriptionSuccess; errors from purchaseEvents are only logged through
        // LogWarningAction.
        subscriptions.add(countryStore.purchaseEvents(activity)
                .observeOn(deps.mainScheduler)
                .subscribe(
                Action1<IAPStoreEvent> { when (it) {
                    is IAPStoreEvent.FreeTrialStarted -> events.call(IAPEvent.FreeTrial)
                    is IAPStoreEvent.Subscribed -> events.call(IAPEvent.Subscribed(countryStore.designFor(deps.designVariationProvider.designId()).toBlocking().first().subscriptionSuccess))
                    is IAPStoreEvent.Failed -> events.call(IAPEvent.PurchaseFailed(it.reason, it.details))
                    is IAPStoreEvent.Cancelled -> events.call(IAPEvent.Cancelled)
                }},
                LogWarningAction)
        )
    }

    fun openPrivacyPolicy(activity: Activity) {
        ArticleRouter.fromActivity(activity).openUrl(activity.resources.getString(R.string.url_privacy))
    }

    fun openTerms(activity: Activity) {
        ArticleRouter.fromActivity(activity).openUrl(activity.resources.getString(R.string.url_terms_subs))
    }

    fun onLimitedAccess() {
        Timber.d("limitedAccess!!!")
        val deps = DependencyResolverImpl.getInstance()
        val countryStore = deps.iapStore
         // The store is reset before LimitedAccess is pushed to events.
         countryStore.resetLimitedAccess()
        events.call(IAPEvent.LimitedAccess)
    }

    override fun onCleared() {
        // clear() unsubscribes the purchase-event subscription but leaves the composite usable.
        subscriptions.clear()
        super.onCleared()
    }
}
