/*
 * Asks the backend to resend an account activation email for a user ID and passes the response to
 * the caller's callback. The request runs on the IO scheduler, and the callback runs on the main
 * scheduler. Each subscription is kept in one composite, which is cleared with the view model so
 * pending requests are disposed.
 */
package com.lanrezo.online.presentation.account.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.repository.api.pojo.social.MolLoginResponse
import com.lanrezo.online.repository.api.pojo.social.ResendRequest
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class EmailActivationViewModel(application: Application) : AndroidViewModel(application) {

    private val dependencyResolver = DependencyResolverImpl.getInstance()
    private val disposable = CompositeDisposable()

    /**
     * The action is called only when a response arrives; on error the caller gets no callback.
     */
    fun resendEmail(userId: String, action: (MolLoginResponse) -> Unit) {
        disposable.add(
            dependencyResolver.apiManager.socialApi.resendEmail(ResendRequest(userId))
                .subscribeOn(dependencyResolver.ioScheduler)
                .observeOn(dependencyResolver.mainScheduler)
                .subscribe { response, error ->
                    // On failure the response is null and only the error is logged
                    if (response != null) {
                        action(response)
                    }
                    Timber.d("Resend activation result = $response, error = $error")
                }
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

}
