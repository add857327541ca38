/*
 * Runs an email-first login flow. A valid address is checked remotely on the IO scheduler, and the
 * mapped EmailCheckResult is kept with that address in a relay that the screen observes. molLogin
 * either logs in with a password or starts that check, depending on the stored result for the same
 * address. Sign-in and auth-code work is handed to provider objects picked by type from
 * loginProviders. The check subscription is held until onCleared.
 */
package com.lanrezo.online.presentation.account.viewmodel

import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import arrow.core.Option
import arrow.core.none
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.delegates.GoogleDelegate
import com.lanrezo.online.domain.accounts.delegates.LoginProvider
import com.lanrezo.online.domain.accounts.delegates.MolDelegate
import com.lanrezo.online.domain.accounts.delegates.OneAccountDelegate
import com.lanrezo.online.repository.api.pojo.social.CheckEmailRequest
import com.lanrezo.online.repository.api.pojo.social.CheckEmailResponse
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Null flags never match true or false, so they fall through to LoginPassword. For example,
 * molFound true, verified true and shadowAccount false gives OALoginWithPrompt.
 */
private fun CheckEmailResponse.toEmailCheckResult() =
        if (molFound == false && found == false) {
            EmailCheckResult.LoginPassword
        } else if (molFound == false && found == true) {
            EmailCheckResult.OALogin
        } else if (molFound == true && verified == false && unverified == false) {
            EmailCheckResult.LoginPassword
        } else if (molFound == true && verified == false && unverified == true) {
            EmailCheckResult.OALogin
        } else if (molFound == true && verified == true && shadowAccount == true) {
            EmailCheckResult.OALogin
        } else if (molFound == true && verified == true && shadowAccount == false) {
            EmailCheckResult.OALoginWithPrompt
        } else {
            // default to login/psw
            EmailCheckResult.LoginPassword
        }

class LoginViewModel(
        val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance(),
        val loginProviders: List<LoginProvider>
) : AndroidViewModel(dependencyResolver.application) {

    private val onClear = CompositeDisposable()

    private val inEmailExists = BehaviorRelay.createDefault("")
    /**
     * Starts with an empty address and None, so lookups return None until a check finishes for the
     * exact string typed.
     */
    private val emailCheckResultObservable: BehaviorRelay<Pair<String, EmailCheckResult>> = BehaviorRelay.createDefault("" to EmailCheckResult.None)

    init {
        // The empty default of inEmailExists fails validation, so no request is sent when the
        // model is created.
        val observable = inEmailExists.filter { validateEmail(it); }
        onClear.add(observable
                .flatMapSingle {
                    // Each result is paired with its address so emailCheckResult(username) can
                    // tell which input it belongs to.
                    checkEmail(it).subscribeOn(dependencyResolver.ioScheduler).map { result -> it to result }
                }
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe({ emailCheckResultObservable.accept(it) },
                        { Timber.w(it) }
                ))

    }

    private fun checkEmail(email: String) = dependencyResolver.apiManager.socialApi
            .checkEmail(CheckEmailRequest(email))
            .subscribeOn(dependencyResolver.ioScheduler)
            .observeOn(dependencyResolver.mainScheduler)
            .map { it.toEmailCheckResult() }
            .onErrorReturn { Timber.w(it); EmailCheckResult.None }

    fun validateUserName(userName: String): Boolean {
        return !TextUtils.isEmpty(userName)
    }

    fun validateEmail(email: String): Boolean {
        return if (TextUtils.isEmpty(email)) {
            false
        } else {
            android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    fun validatePassword(password: String): Boolean {
        return !TextUtils.isEmpty(password)
    }

    fun molLogin(username: String, password: String) {
        // The first call for an address only queues the check. Once the stored result says
        // LoginPassword, a later call logs in with the password.
        if (emailCheckResult(username) == EmailCheckResult.LoginPassword) {
            if (validateEmail(username) && validatePassword(password)) {
                loginProviders.filterIsInstance(MolDelegate::class.java).firstOrNull()?.login(username, password)
            }
        } else {
            if (validateEmail(username)) {
                inEmailExists.accept(username)
            }
        }
    }

    fun startOaFlow(email: String?) {
        loginProviders.filterIsInstance(OneAccountDelegate::class.java).firstOrNull()?.signIn(true, email)
    }

    fun emailCheckResult(): Observable<Pair<String, EmailCheckResult>> = emailCheckResultObservable

    fun checkLoginEnabled(username: String, password: String): Boolean {
        // With result OALogin, a non-empty username enables login even with an empty password.
        // With LoginPassword, a password is also required.
        return validateUserName(username) && ((emailCheckResult(username) != EmailCheckResult.LoginPassword) || validatePassword(password))
    }

    fun emailCheckResult(username: String): EmailCheckResult {
        // The stored result counts only when its address equals username, so editing the field
        // after a check gives None again.
        emailCheckResultObservable.value?.let { if (it.first == username) return it.second }
        return EmailCheckResult.None
    }

    fun createAuthCode(provider: String): Observable<Option<String>> {

        // Only "google" with a GoogleDelegate present yields a real auth-code stream. Every other
        // case emits none().
        if (provider == "google") {
            loginProviders
                    .find { it is GoogleDelegate }
                    ?.let { return (it as GoogleDelegate).authCodeFactory() }
        }
        return Observable.just(none())
    }

    override fun onCleared() {
        // Disposes the email-check subscription made in init.
        onClear.clear()
    }
}
