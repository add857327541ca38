/*
 * A view with no drawing of its own that runs a One Account sign-in when it is attached and
 * reports the outcome through onFinished and onDismiss. On attach it looks for a stored account
 * email and either asks the user what to do in a Compose dialog or starts sign-in straight away.
 * Login responses go to AccountUtil.processLoginResponse with this view as the
 * RegistrationController, so the outcome returns through the overrides here, including the
 * email-activation dialog. Subscriptions live in onDetach and are cleared on detach.
 */
package com.lanrezo.online.presentation.adfree

import com.lanrezo.online.presentation.tooltip.showComposeDialog
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.EmailActivationCallbackActivity
import com.lanrezo.online.domain.accounts.delegates.MolDelegate
import com.lanrezo.online.domain.accounts.delegates.OneAccountDelegate
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.interactors.EmailActivationInteractor
import com.lanrezo.online.presentation.account.registration.BrandLogo
import com.lanrezo.online.presentation.account.registration.EmailActivationRichView
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.extensions.wrapInRoundedDialog
import com.lanrezo.online.presentation.tooltip.showComposeDialog
import com.lanrezo.online.presentation.utils.DeviceUtils
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class OALoginRichView(context: Context, val clickLocation: String, val product: String?, val flow: String?, val email: String? = null,val authenticatorResult:(Int,Intent?)->Unit={_,_->}) : View(context),RegistrationController {

    // Called with Success on an OK authenticator result or a true activation-link login. Called
    // with Cancel on a sign-in error, on showError or when the activation dialog is cancelled.
    var onFinished:(LoginResult)->Unit={}

    // Called only from the already-logged-in dialog, on Close or after Logout, and carries no
    // LoginResult.
    var onDismiss: () -> Unit = {}

    private val dependencyResolver = DependencyResolverImpl.getInstance()
    private val deviceId = DeviceUtils.getUniqueID(context.applicationContext)
    private val molDelegate = MolDelegate(deviceId)
    // The cast throws if the context does not resolve to an Activity, so this view must be created
    // with an Activity-backed context.
    private val oneAccountDelegate: OneAccountDelegate = OneAccountDelegate(context.getActivity() as Activity, molDelegate)
    // Holds the sign-in and activation-link subscriptions. It is cleared, not disposed, on detach.
    private val onDetach=CompositeDisposable()
    // The activation dialog currently shown. It is kept so that a later showEmailActivation or a
    // detach can dismiss it.
    private var dialog:AlertDialog?=null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs on every attach, so re-attaching the view starts the flow again.
        checkUserAlreadyLoggedIn()

    }


    @SuppressLint("CheckResult")
    internal fun startOALogin(){
        oneAccountDelegate.signIn(true, email, clickLocation, product)
        // Results are observed on the main scheduler because the handlers show dialogs and fire UI
        // callbacks.
        val single = oneAccountDelegate.loginObservable.observeOn(dependencyResolver.mainScheduler)
        onDetach.add(
                single.subscribe({ loginResponse ->
                    AccountUtil.processLoginResponse(context.applicationContext,this,loginResponse,true)
                    Timber.d("Oneaccount: $loginResponse")
                }
                ) { e ->
                    Timber.e(e)
                    // Any sign-in error is logged and reported only as Cancel.
                    onFinished(LoginResult.Cancel)
                })

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses clear rather than dispose so the container stays usable if the view is attached
        // again. The activation dialog goes with the view: a sign-in by its link detaches it before
        // the link's subscription could close the dialog.
        onDetach.clear()
        dialog?.dismiss()
    }

    // This view shows no email prompt, and action is never called.
    override fun showOAEmailPrompt(action: () -> Unit) =Unit

    // The error is only logged at debug level, and the flow ends as Cancel.
    override fun showError(title: String?, message: String?) {
        Timber.d("Error: $title $message")
        onFinished(LoginResult.Cancel)
    }




    // Only RESULT_OK produces a Success here, and no Cancel is sent for other codes. Every code is
    // still forwarded to authenticatorResult.
    override fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?) {
        if(activityResult == Activity.RESULT_OK){
            onFinished(LoginResult.Success)
        }
        authenticatorResult(activityResult,intent)
    }

    override fun showEmailActivation(userId: String, email: String) {
        // Closes any earlier activation dialog, so at most one stays open.
        dialog?.dismiss()

        TrackEvent.create("accountLinkPrompt")
                .local("product_type", product)
                .local("flow_variant", flow)
                .build()
                .fire(dependencyResolver.application)

        val emailActivationRichView = EmailActivationRichView(context)
        val paywallConfig = DependencyResolverImpl.getInstance().premiumConfigStore.latest

        var connectAccountsEmailConfirmation = paywallConfig?.connectAccountsEmailConfirmation

        // The description is replaced with fixed text. If the config or its
        // connectAccountsEmailConfirmation is null, the next line returns without showing a
        // dialog, after the prompt event has already been tracked.
        connectAccountsEmailConfirmation = connectAccountsEmailConfirmation?.copy(description = "<b>We detected you have an existing AlmeLia account<br/><br/>You will need to connect your accounts by clicking the link in the email we have sent</b><br/><br/>If you have not received this email, you can resend it to the email address below")
        connectAccountsEmailConfirmation ?: return

        emailActivationRichView.bind(connectAccountsEmailConfirmation,BrandLogo.TheMail)
        emailActivationRichView.setProperties(Bundle().apply {
            putString("email", email)
            putString("userId", userId)
        })


        // This local dialog shadows the field, which is set only after show.
        val dialog= emailActivationRichView.wrapInRoundedDialog()

        // Uses cancel rather than dismiss so that the cancel listener runs and reports Cancel.
        emailActivationRichView.dismiss = {
            dialog.cancel()
        }

        emailActivationRichView.resendTap = {
            TrackEvent.create("accountLinkResendEmail")
                    .local("product_type", product)
                    .local("flow_variant", flow)
                    .build()
                    .fire(dependencyResolver.application)
        }

        emailActivationRichView.helpTap = {
            TrackEvent.create("accountLinkHelpClick")
                    .local("product_type", product)
                    .local("flow_variant", flow)
                    .build()
                    .fire(dependencyResolver.application)
        }

        dialog.setOnCancelListener{
            // Stop intercepting activation deeplinks once the dialog is gone
            EmailActivationCallbackActivity.callback = { false }
            onFinished(LoginResult.Cancel)
        }

        // Returns true to mark the deeplink as handled. On a result it closes the dialog with
        // dismiss, not cancel, so no Cancel is reported. Success is reported only when the login
        // single yields true. An error is only logged and leaves the dialog open.
        val activationCallback = { url: String ->
            val interactor = EmailActivationInteractor(dependencyResolver as DependencyResolver,this as RegistrationController)
            val single = interactor.loginByActivationLink(Uri.parse(url)).observeOn(dependencyResolver.mainScheduler)

            onDetach.add(single.subscribe({ aBoolean: Boolean ->
                dialog.dismiss()
                if (aBoolean) {
                    onFinished(LoginResult.Success)
                } },{ throwable: Throwable -> Timber.e(throwable) }))
            Timber.d("Intercepted deeplink")
            true
        }
        // The callback slot is static, so only the most recently shown dialog receives activation
        // links.
        EmailActivationCallbackActivity.callback = activationCallback
        dialog.setOnDismissListener {
            // The identity check stops an older dialog's dismissal from resetting the callback of
            // a newer one. After a cancel, the cancel listener has already reset it.
            if (EmailActivationCallbackActivity.callback === activationCallback) {
                EmailActivationCallbackActivity.callback = { false }
            }
        }
        dialog.show()
        this.dialog=dialog
    }


    @Suppress("DEPRECATION")
    fun checkUserAlreadyLoggedIn(){
        val oneAccountEmail = dependencyResolver.profileStore.userProfile.oneAccountEmail

        if(oneAccountEmail!=null){

            // Each choice dismisses the Compose dialog before it acts.
            showComposeDialog(context) {dialog->
                val onAction:(UserAlreadyLoggedInAction)->Unit={
                    dialog.dismiss()
                    when (it) {
                        UserAlreadyLoggedInAction.Continue -> {
                            startOALogin()
                        }
                        UserAlreadyLoggedInAction.Close -> {
                            onDismiss()
                        }
                        UserAlreadyLoggedInAction.Logout -> {
                            // After logging out, no sign-in starts. The flow ends through
                            // onDismiss instead of onFinished.
                            dependencyResolver.profileStore.logout()
                            onDismiss()
                        }
                    }
                }
                UserAlreadyLoggedInDialogComposable(oneAccountEmail,onAction)

            }

        }else{
            // With no stored One Account email, sign-in starts without asking.
            startOALogin()
        }
    }

}
