package com.lanrezo.online.presentation.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModel

import co.uk.almelia.android.framework.tracking.TrackEvent

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.domain.premium.data.PremiumConfigVariant
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class PremiumPaywallViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ViewModel() {
    var config: PremiumPaywallConfig? = null
        private set

    private val iapStore = dependencyResolver.iapStore
    private val premiumStore = dependencyResolver.premiumStore
    private val premiumConfigStore = dependencyResolver.premiumConfigStore
    private val profileStore = dependencyResolver.profileStore

    private val inEvents = PublishRelay.create<PremiumPaywallEvent>()

    private val mutableState = BehaviorRelay.createDefault<PremiumPaywallState>(PremiumPaywallState.Init)
    val state: LiveData<PremiumPaywallState> =
        mutableState.toFlowable(BackpressureStrategy.BUFFER).toLiveData()

    private val disposable = CompositeDisposable()

    init {

        // With a seed, scan emits Init first and then one reduced state per event. The relay
        // already starts at Init, so observers see Init twice.
        val eventStream = inEvents
            .scan<PremiumPaywallState>(PremiumPaywallState.Init) { state: PremiumPaywallState, event: PremiumPaywallEvent ->
                val newState = state.apply(event)

                Timber.d("Premium: State: ${state::class.java.simpleName} \n-> (${event::class.java.simpleName}) ->\n ${newState::class.java.simpleName}")

                // Only Ready carries a config. Other states keep the last ready config instead of
                // clearing it.
                if (newState is PremiumPaywallState.Ready) {
                    config = newState.config
                }

                newState
            }

        disposable.add(eventStream.subscribe(mutableState))

        disposable.add(
            iapStore.subscriptionStateObservable
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe { event ->
                    when (event) {
                        is SubscriptionState.Premium -> {
                            // If we need to send transactionID to RTA then fetch it here
                            val transactionId =  if(dependencyResolver.globalSettings.shouldSendTransactionIdToRta()){
                                // The transaction id is "" when the setting is off or the product
                                // or its orderId is null.
                                val product = iapStore.findProductByCode("mail_plus_content")
                                product?.orderId?: ""
                            } else{
                                ""
                            }
                            onEvent(PremiumPaywallEvent.PurchasedPremiumAction(transactionId))
                        }
                        else -> {
                            // NOP
                        }
                    }
                }
        )

        // This maps every profile emission to the current login flag. distinctUntilChanged passes
        // on only real login and logout transitions.
        val loginObservable = profileStore.asObservable().map {
            Timber.d("isLoggedIn ${profileStore.isLoggedIn} ${it}")
            profileStore.isLoggedIn
        }.distinctUntilChanged()

        // skip(1) drops the first premium emission. combineLatest then stays silent until premium
        // changes once, so the starting ad-free value reaches the reducer through Initialised
        // only.
        val premiumChanged = premiumStore.premiumObservable.skip(1).distinctUntilChanged()
        disposable.add(
            Observable.combineLatest(loginObservable, premiumChanged) { loggedIn, adFree ->
                Timber.d("isLoggedIn - " + loggedIn + " adFree: " + adFree)
                PremiumPaywallEvent.LoginStateChange(loggedIn, adFree)
            }.subscribe {
                onEvent(it)
            }
        )

        // Every config emission resolves the variant again. Login, eligibility and register flags
        // are read at that moment, not kept in sync afterwards.
        disposable.add(
            premiumConfigStore.data.subscribe {
                val finalVariant = resolveVariant(it)
                val isLoggedIn = profileStore.isLoggedIn
                val isAdFree = premiumStore.isEligible
                val registerBeforeIAP = dependencyResolver.globalSettings.registerBeforeIAP
                val registerAfterIAP = dependencyResolver.globalSettings.registerAfterIAP
                onEvent(PremiumPaywallEvent.Initialised(it, finalVariant, isLoggedIn, isAdFree, registerBeforeIAP, registerAfterIAP))
            }
        )
    }

    private fun resolveVariant(config: PremiumPaywallConfig): PremiumConfigVariant {
        val activeVariant = config.premium.activeVariant
        // An unknown activeVariant falls back to "base". If "base" is also missing, the !! throws.
        val variant = config.premium.variants[activeVariant] ?: config.premium.variants["base"]!!

        val fullscreenPaywall = variant.fullscreenPaywall
        // Every text shown to the user goes through formatPrice, so price templates are filled for
        // the active offer.
        val claim = formatPrice(variant.fullscreenPaywall.claim, activeVariant)
        val checkmarks = fullscreenPaywall.checkmarks.map { formatPrice(it, activeVariant) }

        val fullscreen = fullscreenPaywall.copy(
            claim = claim,
            checkmarks = checkmarks,
            subscriptionButton = formatPrice(variant.fullscreenPaywall.subscriptionButton, activeVariant),
            loginMessage = formatPrice(fullscreenPaywall.loginMessage, activeVariant),
            restoreMessage = formatPrice(fullscreenPaywall.restoreMessage, activeVariant),
            subscriptionInformationTitle = formatPrice(fullscreenPaywall.subscriptionInformationTitle, activeVariant),
            subscriptionInformationBody = formatPrice(fullscreenPaywall.subscriptionInformationBody, activeVariant)
        )

        val inlinePaywall = variant.inlinePaywall
        val inline = inlinePaywall.copy(
            checkmarks = inlinePaywall.checkmarks.map { formatPrice(it, activeVariant) },
            subscriptionButton = formatPrice(variant.inlinePaywall.subscriptionButton, activeVariant),
            loginMessage = formatPrice(inlinePaywall.loginMessage, activeVariant),
            restoreMessage = formatPrice(inlinePaywall.restoreMessage, activeVariant),
            subscribeToRead = formatPrice(inlinePaywall.subscribeToRead, activeVariant)
        )

        return variant.copy(
            inlinePaywall = inline,
            fullscreenPaywall = fullscreen
        )
    }

    private fun formatPrice(template: String, offer: String?): String{
        // "base" means no special offer, so pricing is formatted with a null offer.
        val activeOffer = if(offer == "base") null else offer
        return iapStore.formatPricingInfo(template, "mail_plus_content", activeOffer) ?: template
    }

    fun onEvent(event: PremiumPaywallEvent) {
        // The reducer gets the event before any tracking fires. Every event passes through here.
        inEvents.accept(event)

        when (event) {
            PremiumPaywallEvent.InlinePaywallRestoreAction -> {
                // The tracked name depends on the login state at the moment of the click.
                val eventtype = if (profileStore.isLoggedIn) {
                    "mailplusRestorePurchaseClick"
                } else {
                    "mailplusPaywallLoginClick"
                }

                TrackEvent.create(eventtype).local("product_type", "mail plus").local(
                    "flow_variant",
                    "paywall restore purchase"
                ).build().fire(dependencyResolver.application)

            }
            else -> { /*Do nothing*/
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the reducer, subscription, login and config streams together.
        disposable.clear()
    }

    fun openComponent(link: String) {
        // Links not listed here are ignored without any effect.
        when (link) {
            "settings" -> {
                onEvent(PremiumPaywallEvent.ScreenRequestedAction(PremiumPaywallViewEvent.Settings))
            }
            "logout" -> {
                profileStore.logout()
            }
            "oalogin" -> {
                onEvent(PremiumPaywallEvent.InlinePaywallRestoreAction)
            }
            "terms" -> {
                onEvent(PremiumPaywallEvent.ScreenRequestedAction(PremiumPaywallViewEvent.Terms(TermsScreen.TermsOfUse)))
            }
            "purchaseterms" -> {
                onEvent(PremiumPaywallEvent.ScreenRequestedAction(PremiumPaywallViewEvent.Terms(TermsScreen.TC)))
            }
            "privacy" -> {
                onEvent(PremiumPaywallEvent.ScreenRequestedAction(PremiumPaywallViewEvent.Terms(TermsScreen.PrivacyPolicy)))
            }
        }
    }

    fun getBillingError(): String? {
        // Zero means there is no pricing error. A non-zero code is shifted by 1001 for display:
        // code 3 gives "Error: 1004".
        if (iapStore.pricingErrorCode == 0) {
            return null
        }
        return "Error: " + (iapStore.pricingErrorCode + 1001)
    }

    /**
     * The view model never sets these flags itself. Only resetTracking clears them, so an
     * impression can fire again.
     */
    var isPaywallImpressionTrackingFired = false
    var isPaywallViewableTrackingFired = false
    fun saveTemporaryEntitlement() {
        premiumStore.saveTemporaryEntitlement()
    }

    fun resetTracking() {
        isPaywallImpressionTrackingFired = false
        isPaywallViewableTrackingFired = false
    }
}
