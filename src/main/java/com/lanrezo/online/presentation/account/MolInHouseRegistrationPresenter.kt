/*
 * Runs an in-house registration screen. Attaching a view loads a country list into it.
 * submitRegistration sends each RegisterRequest from the given Observable to the social API on an
 * IO thread, then passes the reply to processResponse on the main thread. processResponse shows
 * the server's validation errors and hands the result to AccountUtil. Stream failures show a
 * generic error through the controller. Every subscription shares one CompositeDisposable, which
 * detachView clears. View calls are skipped while no view is attached.
 */
package com.lanrezo.online.presentation.account

import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.accounts.delegates.FacebookDelegate
import com.lanrezo.online.domain.accounts.delegates.GoogleDelegate
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.interactors.CountriesObservable
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.base.presenter.Presenter
import com.lanrezo.online.presentation.interfaces.ContextProvider
import com.lanrezo.online.presentation.interfaces.IView
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.repository.api.pojo.social.MolLoginResponse
import com.lanrezo.online.repository.api.pojo.social.RegisterRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MolInHouseRegistrationPresenter : Presenter<MolInHouseRegistrationPresenter.ViewContract> {


    private val dependencyResolver: DependencyResolver
    private val contextProvider: ContextProvider
    private var view: ViewContract? = null
    /**
     * clear() in detachView disposes the held subscriptions but keeps the container usable for a
     * later attachView.
     */
    private val detachDisposables: CompositeDisposable = CompositeDisposable()
    private val resources: ResourceProvider
    private val screenRouter: ScreenRouter
    private val controller: RegistrationController

    private constructor(dependencyResolver: DependencyResolver, contextProvider: ContextProvider, resourceProvider: ResourceProvider, screenRouter: ScreenRouter, controller: RegistrationController) {
        this.dependencyResolver = dependencyResolver
        this.contextProvider = contextProvider
        this.resources = resourceProvider
        this.screenRouter = screenRouter
        this.controller = controller
    }

    override fun attachView(view: ViewContract) {
        this.view = view
        // The list loads on every attach, since detachView disposes any load still running.
        this.fetchCountriesList()
    }

    override fun detachView() {

        // Google and Facebook sign-outs run only when no user is logged in; the finally block
        // disposes the one-shot IO worker even if a logout throws.
        if (!dependencyResolver.settingStore.isLoggedIn) {
            val worker = Schedulers.io().createWorker();
            worker.schedule {
                try {
                    GoogleDelegate.getLogoutHandler().logout(contextProvider.applicationContext)
                    FacebookDelegate.getLogoutHandler().logout(contextProvider.applicationContext)
                } finally {
                    worker.dispose()
                }
            }
        }
        this.detachDisposables.clear()
        this.view = null
    }

    fun submitRegistration(registerRequestObservable: Observable<RegisterRequest>) {
        this.view?.clearValidationErrors()
        // The log line runs on the emitting thread; from observeOn onward each request is handled
        // on IO.
        val vo = registerRequestObservable.doOnNext { Timber.d("Preparing registration with  %s", it.toString()) }.observeOn(Schedulers.io());
        // flatMap lets several requests run at once. The success handler is empty because
        // processResponse does the work. An error from the request stream, the API call or
        // processResponse ends the subscription and shows the generic error.
        val d = vo.flatMap { registerRequest ->
            this.dependencyResolver.apiManager.socialApi.register(registerRequest).observeOn(AndroidSchedulers.mainThread()).map { processResponse(registerRequest, it) }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
        }, {
            Timber.w(it)
            showLoginError()
        })
        detachDisposables.add(d)
    }

    internal fun processResponse(registerRequest: RegisterRequest, loginResponse: MolLoginResponse) {
        // A null payload or null errors map counts as no errors, while an errors map such as
        // {"email": "taken"} makes hasErrors true.
        val hasErrors = loginResponse.payload?.errors?.isNotEmpty() ?: false;
        if (hasErrors) {
            loginResponse.payload?.errors?.run {
                view?.showValidationErrors(this)
            }
        }
        // The reply is processed even when validation errors exist; !hasErrors tells AccountUtil
        // whether registration passed.
        val response = AccountUtil.processMolLoginResponse(registerRequest.providerId, registerRequest.email,
                registerRequest.accessToken, loginResponse)
        AccountUtil.processLoginResponse(contextProvider.applicationContext, controller, response, !hasErrors)
    }

    private fun showLoginError() {
        val title = resources.getString(R.string.error_message_title);
        val message = resources.getString(R.string.wrong_login_message)
        // Fires a tracking event before the controller shows the title and message.
        TrackEvent.create("onUserRegistrationError").build().fire(contextProvider.applicationContext)
        controller.showError(title, message)
    }

    fun openWebUrl(url: String) {
        screenRouter.showInCustomTab(url)
    }

    private fun fetchCountriesList() {
        // Loads on IO and delivers on the main thread; a failure is only logged, so the view keeps
        // whatever list it had.
        this.detachDisposables.add(CountriesObservable.load(resources).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    this.view?.setDataProvider(it)
                }, {
                    Timber.w(it, "You are a FAILURE!!!")
                }))
    }

    companion object {
        fun newInstance(dependencyResolver: DependencyResolver, contextProvider: ContextProvider,
                        resourceProvider: ResourceProvider, screenRouter: ScreenRouter,
                        controller: RegistrationController): MolInHouseRegistrationPresenter {
            return MolInHouseRegistrationPresenter(dependencyResolver, contextProvider, resourceProvider, screenRouter, controller)
        }
    }

    public interface ViewContract : IView {

        fun showValidationErrors(errors: Map<String, String>)

        fun setDataProvider(data: List<CountryVO>)
        fun clearDataProvider()
        fun clearValidationErrors()

    }
}
