/*
 * Intercepts each paywall action from the Fenteno SDK and decides whether the app or the SDK
 * handles it. Purchases run through the app's IAP store and success screen, login and some links
 * go through the app's login and custom-tab routers, and other actions go back to the SDK. The
 * public trackingData is read but never set here; when it is null, the private variant and default
 * data fill in. A null presentationInfo skips all of this.
 */
package com.lanrezo.online.presentation.premium.fenteno

import androidx.appcompat.app.AppCompatActivity
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.iap.PurchaseState
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.adfree.LoginResult
import com.lanrezo.online.presentation.premium.ConversionTrackingData
import com.lanrezo.online.presentation.premium.PaywallScreenRouter
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import io.fenteno.ext.PLYPresentationAction
import io.fenteno.ext.PLYPresentationActionParameters
import io.fenteno.ext.PLYPresentationInfo
import io.fenteno.ext.Fenteno
import timber.log.Timber

/**
 * Paywall action interceptor. Calling processAction(true) lets the Fenteno SDK run its own
 * handling of the action. Calling false means the app has handled it.
 */
object FentenoActionHandler : (PLYPresentationInfo?, PLYPresentationAction, PLYPresentationActionParameters, ((Boolean) -> Unit)) -> Unit {
    /**
     * Fallback variant for the payment-page event when trackingData or its variant is null, and
     * for the default data on the success screen.
     */
    private var fentenoVariant: String? = null

    var trackingData: ConversionTrackingData? = null
    /**
     * Used on the success screen only when trackingData is null, copied with fentenoVariant filled
     * in.
     */
    private val defaultTrackingData = ConversionTrackingData(
        "mailplusPaywallConversion",
        "paidArticle",
        "paywall",
        null
    )

    override fun invoke(
        presentationInfo: PLYPresentationInfo?,
        action: PLYPresentationAction,
        parameters: PLYPresentationActionParameters,
        processAction: (Boolean) -> Unit
    ) {
        Timber.d("FENTENO_DEBUG - action $action")
        if (presentationInfo == null) {
            Timber.w("FENTENO_DEBUG - presentationInfo = null, handling via PLY")
            // Without presentationInfo there is no activity to work with, so the SDK handles the
            // action itself.
            processAction(true)
            return
        }

        when (action) {
            PLYPresentationAction.PURCHASE -> {
                presentationInfo.activity?.also {
                    // The payment-page event fires before the store flow starts, so it is recorded
                    // whatever the purchase outcome.
                    TrackEvent
                        .create("mailplusPaywallPaymentPage")
                        .local("product_type", "mail plus")
                        .local("fenteno_variant", trackingData?.fentenoVariant ?: fentenoVariant)
                        .build()
                        .fire(it)
                }

                // The store flow starts only when the offer has an offer token and an activity is
                // present; otherwise processAction is not called here.
                parameters.subscriptionOffer?.also { subsOffer ->
                    val productId = subsOffer.subscriptionId
                    subsOffer.offerToken?.also { offerToken ->
                        val iapStore = DependencyResolverImpl.instance.iapStore
                        // takeUntil passes the first state that is not PurchaseStart and then
                        // completes, so only one outcome is acted on; stream errors are only
                        // logged.
                        presentationInfo.activity?.also { activity ->
                            iapStore.launchSubscriptionFlow(activity, productId, offerToken = offerToken)
                                .doOnNext { purchaseState ->
                                    when (purchaseState) {
                                        PurchaseState.PurchaseSuccess -> {
                                            // An unknown product gives an empty transaction id
                                            // instead of failing.
                                            val orderId = iapStore.findProductByCode(productId)?.orderId ?: ""
                                            // Assumes the host activity is an AppCompatActivity;
                                            // any other type makes this cast throw.
                                            val appCompatActivity = presentationInfo.activity as AppCompatActivity
                                            PaywallScreenRouter.showPurchaseSuccess(
                                                activity = appCompatActivity,
                                                transactionId = orderId,
                                                trackingData = trackingData ?: defaultTrackingData.copy(
                                                    fentenoVariant = fentenoVariant
                                                )
                                            ) {
                                                // This runs after the success screen is done.
                                                // Entitlements are synced before the paywall is
                                                // marked handled and all Fenteno screens are
                                                // closed.
                                                Fenteno.synchronize()
                                                processAction(false)
                                                Fenteno.closeAllScreens()
                                            }
                                        }
                                        // PurchaseStart only means the flow opened, so nothing is
                                        // reported yet; any later state other than success reports
                                        // false.
                                        PurchaseState.PurchaseStart -> {}
                                        else -> processAction(false)
                                    }
                                }
                                .takeUntil { it !is PurchaseState.PurchaseStart }
                                .subscribe({}, { Timber.w(it) })
                        }
                    }
                }
            }
            PLYPresentationAction.RESTORE -> {
                // Entitlements are synced before the SDK runs its own restore handling.
                Fenteno.synchronize()
                processAction(true)
            }
            PLYPresentationAction.LOGIN -> {
                // loginAction passes false, but this wrapper ignores the value, so after login or
                // cancel the SDK still gets true.
                loginAction(presentationInfo) { processAction(true) }
            }
            PLYPresentationAction.NAVIGATE -> {
                handleNavigate(presentationInfo, parameters, processAction)
            }
            PLYPresentationAction.CLOSE -> {
                processAction(true)
            }
            PLYPresentationAction.OPEN_PLACEMENT -> {
                processAction(true)
            }
            else -> {
                processAction(true)
            }
        }
    }

    private fun handleNavigate(
        presentationInfo: PLYPresentationInfo,
        parameters: PLYPresentationActionParameters,
        processAction: (Boolean) -> Unit
    ) {
        presentationInfo.activity?.also { activity ->
            val router = ScreenRouterImpl(activity)
            // Routing is by URL host: terms-of-use, for example, opens the terms URL in a custom
            // tab, and restore_iap logs in like show_login. The custom-tab and logout cases never
            // call processAction; a null URL or unknown host goes back to the SDK.
            when (parameters.url?.host) {
                "show_login" -> loginAction(presentationInfo, processAction)
                "restore_iap" -> loginAction(presentationInfo, processAction)
                "privacy-policy" -> router.showInCustomTab(activity.getString(R.string.url_privacy))
                "terms-of-use" -> router.showInCustomTab(activity.getString(R.string.url_terms))
                "purchase-terms" -> router.showInCustomTab(activity.getString(R.string.url_purchase_terms))
                "logout" -> {
                    DependencyResolverImpl.instance.profileStore.logout()
                    // Because also is inline, this returns from handleNavigate itself.
                    return
                }
                else -> processAction(true)
            }
        }
    }

    private fun loginAction(
        presentationInfo: PLYPresentationInfo,
        processAction: (Boolean) -> Unit
    ) {
        presentationInfo.activity?.also {
            AdFreeScreenRouter.login(it, "fenteno") { result ->
                when (result) {
                    LoginResult.Success -> {
                        // A missing oneAccountId logs into Fenteno with an empty string.
                        // processAction(false) waits for userLogin to finish.
                        val oneAccountId = DependencyResolverImpl.instance.profileStore.userProfile.oneAccountId
                        Fenteno.userLogin(oneAccountId ?: "") {
                            processAction(false)
                        }
                    }
                    // Cancel also reports false, so the SDK does not run its own login.
                    LoginResult.Cancel -> processAction(false)
                }
            }
        }
    }
}
