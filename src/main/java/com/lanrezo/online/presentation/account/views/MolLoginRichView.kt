/*
 * Drives an email-first login form that reveals a password field for a normal login or hands off
 * to an OA flow, depending on how the view model classifies the typed email. Construction inflates
 * the layout and obtains the activity-scoped LoginViewModel. Each attach to a window builds a
 * fresh MolAccountPresenter, starts a login attempt and subscribes the reactive bindings; each
 * detach drops the presenter's view and every subscription. Activity results and permission
 * results are forwarded to the presenter.
 */
package com.lanrezo.online.presentation.account.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.uk.almelia.android.framework.tracking.TrackEvent
import co.uk.almelia.android.framework.tracking.TrackingContext
import com.lanrezo.online.R
import com.lanrezo.online.databinding.RichviewMolLoginBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.account.MolAccountPresenter
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.presentation.account.viewmodel.EmailCheckResult
import com.lanrezo.online.presentation.account.viewmodel.LoginViewModel
import com.lanrezo.online.presentation.base.ExtendedLifecycleCallbacks
import com.lanrezo.online.presentation.interfaces.RichView
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Login screen that handles email login or sign up and OA login flow.
 */
class MolLoginRichView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RichView, LoginUI, ExtendedLifecycleCallbacks,
    ActivityCompat.OnRequestPermissionsResultCallback, MolAccountPresenter.ViewContract {

    companion object {
        /**
         * Read only in onRestoreInstanceState, where a Bundle is expected to carry the parent's
         * saved state under this key.
         */
        private const val KEY_VIEW_STATE = "MolLoginRichView.VIEW_STATE"
    }

    private lateinit var binding: RichviewMolLoginBinding
    /**
     * Assigned in onAttachedToWindow, so the click listeners set in bindViews must not fire before
     * the first attach or this lateinit access throws.
     */
    private lateinit var presenter: MolAccountPresenter
    private var restoreInstanceState: Bundle? = null
    /**
     * Holds the text-driven form updates and the login-click pipeline for as long as the view is
     * attached.
     */
    private val onDetach = CompositeDisposable()
    private lateinit var loginViewModel: LoginViewModel

    init {
        inflateLayout(context)
    }

    // The hosting context is checked after the layout has been inflated
    private val controller: RegistrationController =
        try {
            // A context that is not a RegistrationController turns the cast failure into a
            // ClassCastException naming that context, so construction fails at once.
            context as RegistrationController
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement RegistrationController")
        }

    private fun inflateLayout(context: Context) {
        binding = RichviewMolLoginBinding.inflate(LayoutInflater.from(context), this, true)
        // Calling onFinishInflate here runs bindViews during construction, so loginViewModel is
        // ready before any attach.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    protected fun bindViews() {
        // The factory is used only when the activity's ViewModelStore has no LoginViewModel yet;
        // later views in the same activity reuse that instance and the login providers it was
        // built with.
        val viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val dependencyResolver = DependencyResolverImpl.getInstance()
                val socialFactory = dependencyResolver.socialLoginFactory
                val loginProviders = socialFactory.generateLoginProviders(
                        ContextUtil.getActivity(context) as Activity, loginUI
                )
                return LoginViewModel(dependencyResolver, loginProviders) as T
            }
        }
        // Scoped to the activity from ContextUtil, so the view model outlives this view across
        // detach and reattach.
        loginViewModel = ViewModelProvider(ContextUtil.getActivity(context), viewModelFactory).get(LoginViewModel::class.java)
        binding.loginRegisterButton.setOnClickListener { presenter.registerClicked() }
        binding.loginForgottenLink.setOnClickListener { presenter.forgottenLinkClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val contextProvider = ContextProviderImpl.newInstance(context)
        // A new presenter is built on every attach, taking its login providers from the shared
        // view model rather than creating its own.
        presenter = MolAccountPresenter.newInstance(
                contextProvider,
                ScreenRouterImpl.newInstance(contextProvider.activity),
                controller, ResourceProviderImpl.newInstance(context), loginViewModel.loginProviders
        )
        // Attaching before attemptLogin gives the presenter its view contract for anything the
        // login attempt reports.
        presenter.attachView(this)
        presenter.attemptLogin()
        TrackEvent.create("trackLoginPage").build().fire(context)
        observe()
    }

    /**
     * Checks run in order and the first failure wins: a name failing validateUserName shows the
     * missing-name error even if it would also fail the email check. Only a name passing both
     * checks clears the error and returns true.
     */
    private fun validateUserName(userName: String): Boolean {
        var result = false

        if (!loginViewModel.validateUserName(userName)) {
            binding.emailEdittext.error = context?.getString(R.string.username_missing_message)
        } else if (!loginViewModel.validateEmail(userName)) {
            binding.emailEdittext.error = context.getString(R.string.wrong_email_message)
        } else {
            binding.emailEdittext.isErrorEnabled = false
            result = true
        }

        return result
    }

    /**
     * The missing-password check applies only while the field is shown. In email-only mode an
     * empty password still returns true and clears any error.
     */
    private fun validatePassword(password: String): Boolean =
        if (!loginViewModel.validatePassword(password) && binding.passwordEdittext.visibility == View.VISIBLE) {
            binding.passwordEdittext.error =
                context.getString(R.string.password_missing_message)
            false
        } else {
            binding.passwordEdittext.isErrorEnabled = false
            true
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
        // clear, unlike dispose, leaves the CompositeDisposable usable for the subscriptions
        // observe adds on the next attach.
        onDetach.clear()
    }

    override fun onStart() {}
    override fun onStop() {}
    /**
     * Leaves outState untouched, so this view adds nothing to the saved state through this
     * callback.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        /** Do not save any view states */
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // A Bundle holds the parent state under KEY_VIEW_STATE; any other Parcelable is passed to
        // the parent as is.
        val bundle = state as? Bundle
        // Example: restoring a Bundle holding p under KEY_VIEW_STATE passes p to FrameLayout and
        // keeps the Bundle. Restoring a plain Parcelable q passes q through and sets
        // restoreInstanceState to null.
        restoreInstanceState = bundle
        super.onRestoreInstanceState(
            if (bundle != null) bundle.getParcelable<Parcelable>(KEY_VIEW_STATE) else state
        )
    }

    override fun getLoginUI(): LoginUI? {
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun userNameObservable(): Observable<CharSequence> {
        val editText = binding.emailEdittext.editText
        // A missing inner EditText yields an empty stream, and combineLatest then completes
        // without emitting, so the form would never switch layouts.
        val emailObservable: Observable<CharSequence> = if (editText != null) {
            // textChanges emits the current text on subscribe, so combineLatest gets a first value
            // from this field without waiting for typing.
            RxTextView.textChanges(editText)
        } else {
            Observable.empty()
        }
        return emailObservable
    }

    private fun passwordObservable(): Observable<CharSequence> {
        val editText = binding.passwordEdittext.editText
        val passwordObservable: Observable<CharSequence> = if (editText != null) {
            RxTextView.textChanges(editText)
        } else {
            Observable.empty()
        }
        return passwordObservable
    }

    fun observe() {
        // combineLatest waits until all three sources have emitted once, then recomputes on every
        // keystroke or new check result. The doOnNext dialog check runs for each check result even
        // before both fields have emitted. An error is logged and ends this subscription.
        onDetach.add(
                Observable.combineLatest(
                        userNameObservable(),
                        passwordObservable(),
                        loginViewModel.emailCheckResult().doOnNext { result ->
                            showOADialogIfNeeded(result.first, result.second)
                        },
                        io.reactivex.functions.Function3<CharSequence, CharSequence, Pair<String, EmailCheckResult>, Pair<Boolean, EmailCheckResult>> { t1: CharSequence, t2: CharSequence, t3: Pair<String, EmailCheckResult> ->
                            val enableLogin = loginViewModel.checkLoginEnabled(t1.toString(), t2.toString())
                            // The emitted check result t3 is ignored here; the view model is
                            // re-queried with the current email text, and t3 only triggers the
                            // recomputation.
                            val email = loginViewModel.emailCheckResult(t1.toString())
                            return@Function3 Pair(enableLogin, email)
                        }).subscribe({ (first, second) ->
                    val emailPasswordMode = second == EmailCheckResult.LoginPassword

                    // Example: LoginPassword shows the password field, labels the button
                    // login_button_label, shows the forgotten link and swaps emailLabel for
                    // emailPasswordLabel. Any other result reverses these and labels the button
                    // continue_button_label.
                    binding.passwordEdittext.visibility =
                        if (emailPasswordMode) View.VISIBLE else View.GONE
                    binding.almeliaLoginButton.text = context.getString(
                        if (emailPasswordMode) R.string.login_button_label
                        else R.string.continue_button_label
                    )
                    binding.almeliaLoginButton.text = context.getString(
                        if (emailPasswordMode) R.string.login_button_label
                        else R.string.continue_button_label
                    )

                    // INVISIBLE rather than GONE keeps the link's space in the layout when the
                    // mode changes.
                    binding.loginForgottenLink.visibility =
                        if (emailPasswordMode) View.VISIBLE else View.INVISIBLE

                    binding.emailLabel.visibility =
                        if (emailPasswordMode) View.GONE else View.VISIBLE
                    binding.emailPasswordLabel.visibility =
                        if (emailPasswordMode) View.VISIBLE else View.GONE

                    // The enabled state comes from checkLoginEnabled on both current texts,
                    // independently of the mode.
                    binding.almeliaLoginButton.isEnabled = (first)
                }, { Timber.w(it, "LoginButton.onError() ") })
        )
        // Each click hides the keyboard and reads both fields, and it stops if validateUserName
        // fails. The password check only sets its field error and does not block the login.
        // molLogin then runs with both texts after the loginSite tracking value is set.
        onDetach.add(
                RxView.clicks(binding.almeliaLoginButton)
                        .doOnNext { hideKeyboard() }
                        .map { Pair(binding.emailEdittext.editText?.text.toString(), binding.passwordEdittext.editText?.text.toString()) }
                        .filter { (first) -> validateUserName(first) }
                        .doOnNext { (_, second) -> validatePassword(second) }
                        .subscribe({ (first, second) ->
                            TrackingContext.get(context.applicationContext).put("loginSite", "dm")
                            loginViewModel.molLogin(first, second)
                        }, { Timber.w(it) })
        )
    }

   private fun showOADialogIfNeeded(email: String, result: EmailCheckResult) {
        // OALoginWithPrompt defers to the controller's prompt, whose callback starts the flow with
        // a null email. OALogin starts it at once with the typed email. Every other result is left
        // to the form.
        when (result) {
            EmailCheckResult.OALoginWithPrompt ->
                controller.showOAEmailPrompt {
                    loginViewModel.startOaFlow(null)
                }
            EmailCheckResult.OALogin ->
                loginViewModel.startOaFlow(email)
            else -> {
                // Do nothing
            }
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The email field's window token is used for the whole view. If the input method service
        // is missing, the call is skipped.
        imm?.hideSoftInputFromWindow(binding.emailEdittext.editText?.windowToken, 0)
    }
}
