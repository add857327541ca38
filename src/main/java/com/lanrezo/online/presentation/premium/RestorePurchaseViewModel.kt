package com.lanrezo.online.presentation.premium

import androidx.lifecycle.ViewModel
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Holds the restore-purchase flow as a state machine. Every input arrives on inEvents, and the
 * resulting state is replayed to the view through state.
 */
class RestorePurchaseViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ViewModel() {

    private val disposable = CompositeDisposable()

    private val premiumConfigStore = this.dependencyResolver.premiumConfigStore
    private val profileStore = this.dependencyResolver.profileStore

    val inEvents: PublishRelay<RestorePurchaseEvent> = PublishRelay.create()

    /**
     * Seeded with Init, so a view that subscribes gets the current state at once, even if no event
     * has been sent yet.
     */
    private val mutableState: BehaviorRelay<RestorePurchaseState> = BehaviorRelay.createDefault(RestorePurchaseState.Init)
    val state: Observable<RestorePurchaseState> = mutableState

    var config: PremiumPaywallConfig? = null
        private set

    /**
     * scan starts from Init and also emits that seed. Each subscription therefore pushes Init into
     * mutableState before it reduces any event.
     */
    init {
        // Create state reducer
        disposable.add(inEvents
            .scan<RestorePurchaseState>(RestorePurchaseState.Init) { state: RestorePurchaseState, event: RestorePurchaseEvent ->
                val newState = state.apply(event)
                Timber.d("Restore purchase: ${state::class.java.simpleName} -> (${event::class.java.simpleName}) ->\n ${newState::class.java.simpleName}")
                newState
            }
            .subscribe(mutableState))

        disposable.add(state.observeOn(this.dependencyResolver.mainScheduler).subscribe {
            when {
                // Every Init state starts another config subscription. Each config emission is
                // stored for the email activation dialog and then fed back as Initialised.
                it == RestorePurchaseState.Init -> disposable.add(premiumConfigStore.data.subscribe { config ->
                    this.config = config
                    checkLoggedIn(config)
                })
                (it is RestorePurchaseState.Finished && it.joined) -> TrackEvent.create("mailplusPaywallSignup")
                    .build().fire(this.dependencyResolver.application)
            }
        })
    }

    /**
     * Replaces "{email}" in the restore texts with the profile email, or "N/A" when it is null.
     * Only the listed fields are rewritten. A logged-out user gets the config unchanged.
     */
    private fun checkLoggedIn(config: PremiumPaywallConfig) {
        if (profileStore.isLoggedIn) {
            // Fill the signed-in user's email into the restore texts
            inEvents.accept(
                RestorePurchaseEvent.Initialised(
                    config = config.copy(
                        restoreWebPurchase = config.restoreWebPurchase.copy(
                            description = config.restoreWebPurchase.description.replace(
                                oldValue = "{email}",
                                newValue = profileStore.userProfile.email ?: "N/A"
                            ),
                            body = config.restoreWebPurchase.body.replace(
                                oldValue = "{email}",
                                newValue = profileStore.userProfile.email ?: "N/A"
                            ),
                            footer = config.restoreWebPurchase.footer.replace(
                                oldValue = "{email}",
                                newValue = profileStore.userProfile.email ?: "N/A"
                            ),
                        ),
                        restoreWebPurchaseSuccess = config.restoreWebPurchaseSuccess.copy(
                            description = config.restoreWebPurchaseSuccess.description.replace(
                                oldValue = "{email}",
                                newValue = profileStore.userProfile.email ?: "N/A"
                            ),
                            body = config.restoreWebPurchaseSuccess.body.replace(
                                oldValue = "{email}",
                                newValue = profileStore.userProfile.email ?: "N/A"
                            ),
                        )
                    ),
                    loggedIn = true
                )
            )
        } else {
            inEvents.accept(RestorePurchaseEvent.Initialised(config = config, loggedIn = false))
        }
    }

    /**
     * Stops the reducer and every config subscription, so no further events reach mutableState.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

}
