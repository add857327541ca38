/*
 * Gives the in-app purchase screen and dialog one stream of IAPScreenState values. Design data
 * from the store becomes display state, and freeTrial and limitedAccess push action states into a
 * shared relay. Both streams are merged, so one subscriber sees both. The freeTrial purchase
 * subscription is kept in a CompositeDisposable that is cleared when the view model is cleared.
 */
package com.lanrezo.online.presentation.iap.viewmodel

import android.app.Activity

import androidx.lifecycle.ViewModel

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.iap.PurchaseState
import com.lanrezo.online.domain.iap.data.IAPDesign
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class IAPViewModel : ViewModel() {

    private val liveDisposables = CompositeDisposable()
    /**
     * A PublishRelay keeps nothing for later. A state accepted before a screen subscribes never
     * reaches that screen. The relay itself never errors or completes.
     */
    private val actionRelay = PublishRelay.create<IAPScreenState>()

    /**
     * Every layout getter returns the same fixed design key. The screen and the dialog therefore
     * both render design_00 data.
     */
    val dialogLayoutType: String
        get() {
            return "design_00"
        }

    val screenLayoutType: Observable<String>
        get() {
            return Observable.just("design_00")
        }

    val screenData: Observable<IAPScreenState>
        get() {
            return observeIAPData("design_00")
        }

    val dialogData: Observable<IAPScreenState>
        get() {
            return observeIAPData("design_00")
        }

    /**
     * Each call resolves the store again and builds a new merged stream. Design emissions go
     * through mapToState, and relay states pass through unchanged. If the design stream errors,
     * onErrorReturn emits LimitedAccess and the merged stream completes. That subscriber then
     * misses any later relay states.
     */
    private fun observeIAPData(design: String): Observable<IAPScreenState> {
        val deps = DependencyResolverImpl.getInstance()
        val store = deps.iapStore
        return Observable
            .merge(
                store.observeDesignData(design)
                    .map { mapToState(store, it.orNull()) },
                actionRelay
            ).onErrorReturn {
                Timber.e(it)
                IAPScreenState.LimitedAccess
            }
    }

    /**
     * An absent design maps to LimitedAccess. Otherwise each text uses the trial or the
     * subscription variant, then the generic one, then an empty string. For example, with trial
     * true, a null messageTrial and a message of "Hi", the result is "Hi". If both are null, the
     * result is "". The agree texts and the onboarding decline are passed through without a
     * default.
     */
    private fun mapToState(store: IAPStore, data: IAPDesign?): IAPScreenState {
        if (null == data)
            return IAPScreenState.LimitedAccess //디자인 데이터가 없으면 제한된 접근으로 처리.
        // Eligibility is read again on every design emission, so later design updates can switch
        // the texts between their trial and subscription variants.
        val trial = store.isTrialEligible

        return IAPScreenState.Data(
            IAPDesignState(
                IAPOnboardingState(
                    data.onboarding.title ?: "",
                        ((if (trial) data.onboarding.messageTrial else data.onboarding.messageSubscription)
                            ?: data.onboarding.message) ?: "",
                    data.onboarding.checkMarks ?: listOf(),
                    if (trial) data.onboarding.agreeTrial else data.onboarding.agreeSubscription,
                        data.onboarding.decline,
                        data.onboarding.termsOpenButton ?: "",
                        data.onboarding.termsButton ?: "",
                        data.onboarding.privacyButton ?: ""
                    ),
                    IAPLimitedAccessExpiredState(
                        ((if (trial) data.limitedAccessExpired.messageTrial else data.limitedAccessExpired.messageSubscription)
                            ?: data.limitedAccessExpired.message) ?: "",
                        ((if (trial) data.limitedAccessExpired.messageTwoTrial else data.limitedAccessExpired.messageTwoSubscription)
                            ?: data.limitedAccessExpired.messageTwo) ?: "",
                        data.limitedAccessExpired.checkMarks ?: listOf(),
                        if (trial) data.limitedAccessExpired.agreeTrial else data.limitedAccessExpired.agreeSubscription,
                        data.limitedAccessExpired.decline ?: "",
                        data.limitedAccessExpired.termsButton ?: "",
                        data.limitedAccessExpired.privacyButton ?: ""
                    ),
                    data.subscriptionSuccess,
                    data.terms ?: ""
                )
            )
    }

    fun freeTrial(activity:Activity) {
        Timber.d("freeTrial!!!")
        val deps = DependencyResolverImpl.getInstance()
        val iapStore = deps.iapStore

        // Because of observeOn, the relay's accept calls run on the IO scheduler. Screen
        // subscribers need to switch threads before touching views.
        liveDisposables.add(
            iapStore.launchSubscriptionFlow(activity, "mol_android_monthly_grpa_001")
                .observeOn(deps.ioScheduler)
                .subscribe(
                    {
                        when (it) {
                            is PurchaseState.PurchaseStart -> {
                                actionRelay.accept(IAPScreenState.PurchaseFlowStart)
                            }
                            is PurchaseState.PurchaseSuccess -> {
                                // Takes only the first design emission after a successful
                                // purchase. If that design is absent, no PurchaseComplete is
                                // emitted.
                                iapStore.observeDesignData("design_00")
                                    .take(1)
                                    .subscribe({
                                        it.map { design -> actionRelay.accept(IAPScreenState.PurchaseComplete(design.subscriptionSuccess)) }
                                    }, {
                                        Timber.w(it)
                                    })
                            }
                            is PurchaseState.PurchaseError -> {
                                actionRelay.accept(IAPScreenState.Error(it.code, it.message))
                            }
                            is PurchaseState.PurchaseCancelled -> {
                                actionRelay.accept(IAPScreenState.PurchaseCancelled)
                            }
                        }
                    },
                    {
                        Timber.w(it)
                    }
                )
        )
    }

    /**
     * The store records limited access first, and then the screen is told through the relay.
     */
    fun limitedAccess() {
        Timber.d("limitedAccess!!!")
        DependencyResolverImpl.getInstance().iapStore.startLimitedAccess()
        actionRelay.accept(IAPScreenState.LimitedAccess)
    }

    /**
     * Builds a new router on each call and opens the URL from string resources in a custom tab.
     */
    public fun openPrivacy(activity:Activity) {
        val screenRouter = ScreenRouterImpl.newInstance(activity)
        screenRouter.showInCustomTab(activity.resources.getString(R.string.url_privacy))
    }

    public fun openTerms(activity:Activity) {
        val screenRouter = ScreenRouterImpl.newInstance(activity)
        screenRouter.showInCustomTab(activity.resources.getString(R.string.url_terms_subs))
    }

    /**
     * Clearing disposes the pending purchase-flow subscription, so it cannot push states after the
     * view model is gone.
     */
    override fun onCleared() {
        liveDisposables.clear()
        super.onCleared()
    }
}
