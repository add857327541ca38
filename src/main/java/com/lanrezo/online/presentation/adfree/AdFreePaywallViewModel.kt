package com.lanrezo.online.presentation.adfree

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModel
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.domain.iap.PurchaseState
import com.lanrezo.online.domain.mvt.MvtManager
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig
import com.lanrezo.online.presentation.premium.TermsScreen
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AdFreePaywallViewModel(
	val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ViewModel() {

	companion object {
		const val PRODUCT_ID = "mail_essential"
	}

	private val disposable = CompositeDisposable()

	private var premiumPaywallConfig: PremiumPaywallConfig? = null

	private val mvtManager: MvtManager = dependencyResolver.mvtManager

	private val sharedPrefs = SharedPrefsManager.newInstance(dependencyResolver.application)

	private val premiumConfigStore = dependencyResolver.premiumConfigStore

	private val premiumStore = dependencyResolver.premiumStore

	private val profileStore = dependencyResolver.profileStore

	private val iapStore = dependencyResolver.iapStore

	private val inEvents = PublishRelay.create<AdFreePaywallEvent>()

	private val mutableState = BehaviorRelay.createDefault<AdFreePaywallState>(AdFreePaywallState.Init)

	val state: LiveData<AdFreePaywallState> =
		mutableState.toFlowable(BackpressureStrategy.BUFFER).toLiveData()

	init {
		// Each event is reduced against the previous state, starting from Init. The result feeds
		// mutableState, which the LiveData mirrors.
		disposable.add(inEvents.scan<AdFreePaywallState>(AdFreePaywallState.Init) { oldState, event ->
			val newState = oldState.apply(event)
			Timber.d("AdFree: State: ${oldState::class.java.simpleName} \n" +
				"-> ($event) ->\n ${newState::class.java.simpleName}")
			newState
		}.subscribe(mutableState))

		// Every config emission re-reads the price and login status and sends a fresh Initialised
		// event.
		disposable.add(premiumConfigStore.data.subscribe { config ->
			premiumPaywallConfig = config
			val priceString = iapStore.formattedPrice(PRODUCT_ID).orEmpty()
			onEvent(AdFreePaywallEvent.Initialised(config, priceString, profileStore.isLoggedIn))
		})

		// Only real login changes pass. For each change, the first ad-free emission is skipped, so
		// only later emissions produce LoginStateChange.
		disposable.add(profileStore.asObservable()
			.map { profileStore.isLoggedIn }
			.distinctUntilChanged()
			.flatMap { loggedIn ->
				premiumStore.adFreeObservable
					.skip(1)
					.map { AdFreePaywallEvent.LoginStateChange(loggedIn, it) }
			}
			.subscribe { onEvent(it) })
	}

	/**
	 * The state reducer sees the event before any tracking fires.
	 */
	fun onEvent(event: AdFreePaywallEvent, productType: String = "mail essential") {
		inEvents.accept(event)
		if (event == AdFreePaywallEvent.Login) {
			// A Login tap by a user who is already logged in is tracked as a purchase restore.
			val eventName = if (profileStore.isLoggedIn) "restorePurchaseClick" else "paywallLoginClick"
			TrackEvent.create(eventName)
				.local("product_type", productType)
				.local("flow_variant", "paywall restore purchase")
				.build()
				.fire(dependencyResolver.application)
		} else if (event == AdFreePaywallEvent.StartPurchaseFlow) {
			TrackEvent.create("paywallClick")
				.local("product_type", productType)
				.build()
				.fire(dependencyResolver.application)
		}
	}

	fun launchSubscriptionFlow(activity: Activity) {
		val iapService = iapStore
		val subscriptionFlow = iapService.launchSubscriptionFlow(activity, PRODUCT_ID, null)
			.delaySubscription(1000, TimeUnit.MILLISECONDS)
		disposable.add(subscriptionFlow.subscribe({ purchaseState ->
			val event = when (purchaseState) {
				PurchaseState.PurchaseCancelled -> AdFreePaywallEvent.PurchaseCancel
				is PurchaseState.PurchaseError -> AdFreePaywallEvent.PurchaseCancel
				// Start of a purchase leaves the state unchanged.
				PurchaseState.PurchaseStart -> null
				PurchaseState.PurchaseSuccess -> AdFreePaywallEvent.PurchaseSuccess
			}
			if (event != null) {
				onEvent(event)
			}
		}, {
			Timber.w(it)
		}))
	}

	fun openComponent(component: String) {
		// Unknown component names are ignored.
		when(component) {
			"oalogin" -> onEvent(AdFreePaywallEvent.Login)
			"purchaseterms" -> onEvent(AdFreePaywallEvent.ScreenRequestedAction(TermsScreen.TC))
			"privacy" -> onEvent(AdFreePaywallEvent.ScreenRequestedAction(TermsScreen.PrivacyPolicy))
			"terms" -> onEvent(AdFreePaywallEvent.ScreenRequestedAction(TermsScreen.TermsOfUse))
		}
	}

	private fun coolDownPeriodPassed(): Boolean {
		// With no config loaded yet, the cool-down never counts as passed, so the dialog stays
		// hidden.
		val config = premiumPaywallConfig ?: return false
		// Defaults to 10 days (864,000,000 ms) when there is no promo dialog or no value.
		val coolDownDays = config.adFree.promoDialog?.coolDownDays ?: 10
		val coolDownMs = TimeUnit.DAYS.toMillis(coolDownDays.toLong())
		val now = Calendar.getInstance().timeInMillis
		return now - sharedPrefs.lastAdFreeDisplayDateMilliseconds > coolDownMs
	}

	fun shouldDisplayAdFreeDialog(): Boolean {
		// The checks short-circuit, so later checks are skipped once one fails.
		return !premiumStore.hasActiveAdFreeSubscription()
			&& mvtManager.isAdFreeEnabled()
			&& adImpressionsReached()
			&& coolDownPeriodPassed()
	}

	private fun adImpressionsReached(): Boolean {
		// With no impression target the dialog never qualifies. The count must strictly exceed the
		// target.
		val targetImpressions = premiumPaywallConfig?.adFree?.promoDialog?.adImpressionTarget ?: return false
		return sharedPrefs.adImpressionCount > targetImpressions
	}

	fun setAdFreeDialogDisplayDate() {
		sharedPrefs.lastAdFreeDisplayDateMilliseconds = Calendar.getInstance().timeInMillis
	}

	override fun onCleared() {
		super.onCleared()
		disposable.clear()
	}
}
