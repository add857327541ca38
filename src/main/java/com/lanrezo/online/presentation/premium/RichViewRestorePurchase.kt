/*
 * Renders RestorePurchaseViewModel states as dialogs and side effects, and feeds each outcome back
 * to the model as an event. On attach it sends Init and subscribes to distinct states on the main
 * scheduler. Depending on the state, render opens the join-account dialog, starts a one-account
 * join, launches the platform sign-in, shows the success dialog, or on Finished dismisses and
 * notifies the owner. Only one dialog is held at a time, and each new one dismisses the previous
 * one. As a RegistrationController it receives login callbacks and shows an email activation
 * dialog that intercepts the activation deeplink.
 */
package com.lanrezo.online.presentation.premium

import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.EmailActivationCallbackActivity
import com.lanrezo.online.domain.accounts.delegates.MolDelegate
import com.lanrezo.online.domain.accounts.delegates.OneAccountDelegate
import com.lanrezo.online.domain.premium.data.RestorePurchaseConfig
import com.lanrezo.online.domain.premium.data.RestorePurchaseSuccessConfig
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.interactors.EmailActivationInteractor
import com.lanrezo.online.presentation.account.registration.EmailActivationRichView
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.extensions.wrapInRoundedDialog
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.DeviceUtils
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class RichViewRestorePurchase(context: Context, val flowVariant: String) : View(context), RegistrationController {

    /**
     * The single dialog on screen; every show method dismisses it before replacing it.
     */
    private var dialog: Dialog? = null
    private val dependencyResolver = DependencyResolverImpl.getInstance()
    private val deviceId: String = DeviceUtils.getUniqueID(context.applicationContext)
    private val molDelegate = MolDelegate(deviceId)
    /**
     * context.activity must be an Activity, or the cast throws while the view is being
     * constructed.
     */
    private val oneAccountDelegate = OneAccountDelegate(context.activity as Activity, molDelegate)
    /**
     * Scoped to the activity, so the model and its current state outlive this view across detach
     * and reattach.
     */
    private val viewModel = ViewModelProvider(context.activity as ViewModelStoreOwner).get(RestorePurchaseViewModel::class.java)

    private val onDetach = CompositeDisposable()

    /**
     * Set by the owner: onDismiss runs on every Finished, while onFinished runs when accounts were
     * joined or after a successful sign-in.
     */
    var onDismiss: () -> Unit = {}
    var onFinished: () -> Unit = {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sent before subscribing; the BehaviorRelay replays the latest state to the new
        // subscription.
        viewModel.inEvents.accept(RestorePurchaseEvent.Init)
        // distinctUntilChanged keeps a repeated equal state from reopening a dialog or restarting
        // a sign-in; what counts as equal is defined by RestorePurchaseState.
        onDetach.add(viewModel.state.distinctUntilChanged().observeOn(dependencyResolver.mainScheduler).subscribe(
            { render(it) }, { Timber.e(it) }
        ))
    }

    private fun render(state: RestorePurchaseState) {
        when (state) {
            RestorePurchaseState.Init -> Unit

            is RestorePurchaseState.JoinAccountDialog -> showJoinAccountDialog(state.config.restoreWebPurchase)

            is RestorePurchaseState.OneAccountJoining -> {
                // Closes the join dialog before the one-account sign-in takes over the screen.
                dialog?.dismiss()
                joinAccounts()
            }

            RestorePurchaseState.OneAccountLoggingIn -> signIn()

            is RestorePurchaseState.OneAccountSuccess -> showJoinAccountSuccessDialog(state.config)

            is RestorePurchaseState.Finished -> {
                dialog?.dismiss()
                onDismiss()
                // trackComplete and joined are checked independently, and this tracking uses the
                // flowVariant given to the constructor.
                if (state.trackComplete) {
                    trackRestoreComplete(flowVariant)
                }
                if (state.joined) {
                    onFinished()
                }
            }
        }
    }

    private fun signIn() {
        TrackingContext
            .get(context)
            .put("loginFrom", "paywall")

        // Starts the platform add-account flow for the app's account type; the login origin is
        // passed both through the tracking context and in the options Bundle.
        val accountManager = AccountManager.get(context.applicationContext)
        val features = arrayOfNulls<String>(0)
        val options = Bundle()
        options.putString("com.lanrezo.online.accounts.prefs.LOGIN_FROM", "paywall")
        accountManager.addAccount(
            "com.lanrezo.online.accounts.account.lanrezo",
            "com.lanrezo.online.accounts.token.lanrezo",
            features,
            options,
            ContextUtil.getActivity(context) as Activity,
            { future ->
                if (dependencyResolver.settingStore.isLoggedIn) {
                    // The callback ignores the future's result and checks the settings store
                    // instead; onFinished runs before SignInSuccess reaches the reducer.
                    onFinished()
                    viewModel.inEvents.accept(RestorePurchaseEvent.SignInSuccess)
                } else {
                    viewModel.inEvents.accept(RestorePurchaseEvent.Error)
                }
            }, handler
        )
    }

    private fun joinAccounts() {
        // The sign-in starts before loginObservable is subscribed, and each call adds another
        // subscription to onDetach.
        oneAccountDelegate.signIn(true, loginFrom = "paywall")
        onDetach.add(oneAccountDelegate.loginObservable.observeOn(dependencyResolver.mainScheduler).subscribe(
            { loginResponse ->
                AccountUtil.processLoginResponse(context.applicationContext, this, loginResponse, true)
                // processLoginResponse runs first with this view as controller, so it may call
                // showEmailActivation or showError. Then an error code sends Error, and anything
                // else sends JoinAccountsStatus with the result code, email and user id.
                if (loginResponse.hasErrorCode()) {
                    viewModel.inEvents.accept(RestorePurchaseEvent.Error)
                } else {
                    viewModel.inEvents.accept(
                        RestorePurchaseEvent.JoinAccountsStatus(
                            code = loginResponse.getLoginResultCode(),
                            email = loginResponse.email,
                            userId = loginResponse.userId
                        )
                    )
                }
                Timber.d("Oneaccount: $loginResponse")
            }, { Timber.e(it) }
        ))
    }

    private fun showJoinAccountDialog(config: RestorePurchaseConfig) {
        dialog?.dismiss()
        val joinAccountDialog = RichViewRestorePurchaseJoinAccountDialog(context).apply {
            setData(config)
        }
        // Cancelling, through closeAction or the back button, sends Finish; the dismiss() calls
        // made elsewhere in this class do not trigger the cancel listener.
        dialog = joinAccountDialog.wrapInRoundedDialog().also { dialog ->
            dialog.setOnCancelListener { viewModel.inEvents.accept(RestorePurchaseEvent.Finish) }
            joinAccountDialog.closeAction = { dialog.cancel() }
            dialog.show()
        }
    }

    private fun showJoinAccountSuccessDialog(config: RestorePurchaseSuccessConfig) {
        dialog?.dismiss()
        // Tracked with the fixed variant "account linking" as soon as the success dialog opens,
        // separately from the tracking done on Finished.
        trackRestoreComplete(flowVariant = "account linking")
        dialog = RichViewRestorePurchaseJoinAccountSuccessDialog(context).apply {
            setData(config)
        }.wrapInRoundedDialog().also { dialog ->
            dialog.setOnCancelListener { viewModel.inEvents.accept(RestorePurchaseEvent.Finish) }
            dialog.show()
        }
    }

    private fun trackRestoreComplete(flowVariant: String) {
        TrackEvent.create("mailplusAccountLinkComplete")
            .local("flow_variant", flowVariant)
            .local("product_type", "mail plus")
            .build()
            .fire(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetach.clear()
    }

    override fun showOAEmailPrompt(action: () -> Unit) {
    }

    override fun showEmailActivation(userId: String, email: String) {
        dialog?.dismiss()
        TrackEvent.create("mailplusAccountLinkPrompt")
            .local("flow_variant", "paywall restore purchase")
            .build().fire(context)
        val view = EmailActivationRichView(context)
        // Without an email confirmation config no dialog is shown
        val confirmation = viewModel.config?.connectAccountsEmailConfirmation ?: return
        dialog = view.apply {
            bind(confirmation)
            // The email and user id reach the activation view only through this properties Bundle.
            properties = Bundle().apply {
                putString("email", email)
                putString("userId", userId)
            }
        }.wrapInRoundedDialog().also { dialog ->
            view.apply {
                dismiss = { dialog.cancel() }
                resendTap = {
                    TrackEvent.create("mailplusAccountLinkResendEmailClick")
                        .local("product_type", "mail plus")
                        .local("flow_variant", "paywall restore purchase")
                        .build().fire(context)
                }
                helpTap = {
                    TrackEvent.create("mailplusAccountLinkHelpClick")
                        .local("flow_variant", "paywall restore purchase")
                        .local("product_type", "mail plus")
                        .build().fire(context)
                }
            }
            // Cancel replaces the static deeplink callback with one returning false, then ends the
            // flow with Finish.
            dialog.setOnCancelListener {
                EmailActivationCallbackActivity.callback = { false }
                viewModel.inEvents.accept(RestorePurchaseEvent.Finish)
            }
            // Returns true to claim the deeplink. It logs in through the activation link,
            // dismisses the dialog for any result, and sends JoinAccountDeeplinkSuccess only when
            // the result is true.
            val activationCallback = { deeplink: String ->
                val interactor = EmailActivationInteractor(dependencyResolver, this)
                onDetach.add(interactor.loginByActivationLink(Uri.parse(deeplink)).observeOn(dependencyResolver.mainScheduler).subscribe(
                    { result ->
                        dialog.dismiss()
                        if (result) {
                            viewModel.inEvents.accept(RestorePurchaseEvent.JoinAccountDeeplinkSuccess)
                        }
                    }, { Timber.e(it) }
                ))
                Timber.d("Intercepted deeplink")
                true
            }
            // Stored in a static field, so only the most recently registered dialog's callback
            // receives deeplinks.
            EmailActivationCallbackActivity.callback = activationCallback
            dialog.setOnDismissListener {
                // The identity check stops this dismissal from clearing a callback that a later
                // dialog has registered.
                if (EmailActivationCallbackActivity.callback === activationCallback) {
                    EmailActivationCallbackActivity.callback = { false }
                }
            }
        }
        // dialog now refers to the new activation dialog assigned above.
        dialog?.show()
    }

    override fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?) {
    }

    override fun showError(title: String?, message: String?) {
        // Errors from processLoginResponse are only logged; the flow moves on through the events
        // sent in joinAccounts.
        Timber.d("Error: $title $message")
    }
}
