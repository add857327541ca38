/*
 * Runs the login flow inside an account-authenticator activity. onCreate hands this activity and
 * its callbacks to AdFreeScreenRouter.login, and results come back through
 * setAccountAuthenticatorResult, whose override always finishes the activity. Email-activation
 * links that arrive with the launch intent or a later intent are exchanged for a login through
 * EmailActivationInteractor. Those subscriptions are held in a CompositeDisposable that is cleared
 * in onDestroy. The RegistrationController methods show the activation, email-prompt and error
 * dialogs on request.
 */
package com.lanrezo.online.presentation.account

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.interactors.EmailActivationInteractor
import com.lanrezo.online.presentation.account.registration.EmailActivationRichView
import com.lanrezo.online.presentation.account.registration.UseOAEmailRichView
import com.lanrezo.online.presentation.adfree.AdFreeScreenRouter
import com.lanrezo.online.presentation.adfree.LoginResult
import com.lanrezo.online.presentation.dialog.CustomAlertDialog
import com.lanrezo.online.presentation.extensions.wrapInRoundedDialog
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * [AccountAuthenticatorActivity] that starts the login flow and returns its result.
 */
class MolLoginActivity : AccountAuthenticatorActivity(), CloseControlCallback, RegistrationController {

    companion object {
        const val TRACKING_TAG = "login"
        const val ALERT_DIALOG_TAG = "com.lanrezo.online.accounts.tag.ALERT_DIALOG_TAG"

        /**
         * Create the login intent for this activity.
         */
        @JvmStatic
        fun createIntent(
                context: Context?,
                response: AccountAuthenticatorResponse?,
                accountType: String?,
                authTokenType: String?
        ): Intent {
            // The auth token type is stored under a custom extra key rather than an AccountManager
            // constant.
            return Intent(context, MolLoginActivity::class.java).apply {
                putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
                putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType)
                putExtra("com.lanrezo.online.accounts.token.lanrezo", authTokenType)
            }
        }
    }

    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AdFreeScreenRouter.run {
            // The login origin comes from the LOGIN_FROM extra and defaults to "settings" when
            // that extra is absent.
            login(
                    context = this@MolLoginActivity,
                    clickLocation = intent.getStringExtra("com.lanrezo.online.accounts.prefs.LOGIN_FROM") ?: "settings",
                    authenticatorResult = { result, intent ->
                        setAccountAuthenticatorResult(result, intent)
                    },
                    loginStateUpdate = { result ->
                        when (result) {
                            LoginResult.Success -> Timber.d("MolLoginActivity $result")
                            // A cancel reports RESULT_CANCELED with no data, which also ends the
                            // activity; a success is only logged here.
                            LoginResult.Cancel -> {
                                Timber.d("MolLoginActivity $result")
                                setAccountAuthenticatorResult(Activity.RESULT_CANCELED, null)
                            }
                        }
                    }
            )
        }

        // For ordinary launches intent.data is null, and then nothing happens.
        checkEmailActivationUrl(intent.data)
   }

    private fun checkEmailActivationUrl(url: Uri?) {
        if (url != null) {
            val instance = DependencyResolverImpl.getInstance()
            // The result is observed on the main scheduler; success is ignored and errors are only
            // logged.
            disposable.add(EmailActivationInteractor(instance, this)
                .loginByActivationLink(url)
                .observeOn(instance.mainScheduler)
                .subscribe({ }) {
                    Timber.e(it)
                })
        }
    }

    /**
     * A link delivered to an already running instance is handled the same way as at creation.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkEmailActivationUrl(intent.data)
    }

    override fun onDestroy() {
        // clear disposes any pending activation request but leaves the container usable.
        disposable.clear()
        super.onDestroy()
    }

    override fun showEmailActivation(userId: String, email: String) {
        val richView = EmailActivationRichView(this).apply {
            properties = Bundle().apply {
                putString("userId", userId)
                putString("email", email)
            }
        }
        // The view receives userId and email in its properties bundle and is shown in a rounded
        // dialog.
        richView.wrapInRoundedDialog().show()
    }

    override fun showOAEmailPrompt(action: () -> Unit) {
        val richView = UseOAEmailRichView(this)
        val alertDialog = richView.wrapInRoundedDialog()
        // Continue dismisses the dialog first and then runs the caller's action; closing the
        // dialog any other way never runs it.
        richView.setOnContinueAction {
            alertDialog.dismiss()
            action()
        }
        alertDialog.show()
    }

    override fun showError(title: String?, message: String?) {
        CustomAlertDialog.create(title, message).show(supportFragmentManager, ALERT_DIALOG_TAG)
    }

    override fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?) {
        // Every result, success or cancel, ends the activity right after the base class records
        // it.
        super.setAccountAuthenticatorResult(activityResult, intent)
        finish()
    }

    override fun finish() {
        super.finish()
        // Zero animations make every finish, including result-driven ones, close without a
        // transition.
        overridePendingTransition(0, 0)
    }

    override fun getCloseControlAction(): View.OnClickListener {
        return View.OnClickListener {
            // finish has already set zero animations, so the second overridePendingTransition
            // replaces them with zoom-in and slide-out, for the close button only.
            finish()
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right)
        }
    }

    @MOLThemeUtils.ThemeStyle
    override fun getThemeStyle(): Int = 1
}
