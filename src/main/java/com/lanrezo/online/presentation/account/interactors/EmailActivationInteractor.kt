/*
 * Turns an email-activation link into a login. It reads the email and code from the link, then
 * sends them with the device ID to the verify call on the IO scheduler. On the main scheduler it
 * builds a login response, lets AccountUtil apply it through the registration controller, and
 * reports whether the login succeeded.
 */
package com.lanrezo.online.presentation.account.interactors

import android.net.Uri
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.presentation.account.controller.RegistrationController
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.presentation.utils.DeviceUtils
import com.lanrezo.online.repository.api.pojo.social.VerifyRequest
import io.reactivex.Single
import timber.log.Timber

class EmailActivationInteractor(
    val dependencyResolver: DependencyResolver,
    val registrationController: RegistrationController
) {
    fun loginByActivationLink(url: Uri): Single<Boolean> {
        // A link that lacks either the email or the vc parameter gives false without making a
        // network call.
        val email = url.getQueryParameter("email") ?: return Single.just(false)
        val validationCode = url.getQueryParameter("vc") ?: return Single.just(false)
        val deviceId = DeviceUtils.getUniqueID(dependencyResolver.applicationContext)
        return dependencyResolver.apiManager.socialApi.verify(VerifyRequest(deviceId!!, email, validationCode))
            .observeOn(dependencyResolver.mainScheduler)
            .map {
                val loginResponse = AccountUtil.processMolLoginResponse("almelia", email, null, it)
                Timber.d("Registration - Email activation: ${loginResponse.code}")
                AccountUtil.processLoginResponse(
                    dependencyResolver.applicationContext,
                    registrationController,
                    loginResponse,
                    true
                )
                // The Boolean is true only when the processed result code is SUCCESS. A failed
                // verify call ends the Single with an error, not with false.
                loginResponse.getLoginResultCode() == LoginResponse.ResultCodes.SUCCESS
            }
            .subscribeOn(dependencyResolver.ioScheduler)
    }
}
