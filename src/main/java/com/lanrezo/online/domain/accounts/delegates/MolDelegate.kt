/*
 * Turns credentials and social-login requests into LoginResponse streams through the backend.
 * login pushes a username and password pair into a relay. loginObservable maps each pair to a
 * backend login call and passes the result through AccountUtil. socialLoginWithAlmeLia calls the
 * social API and first fetches the email from the profile API when no username is given. In both
 * flows, failed calls become a response with code "603" rather than stream errors.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.content.Intent
import android.util.Pair
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.accounts.LoginResponse
import com.lanrezo.online.domain.premium.NotReadyException
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.presentation.account.utils.AccountUtil
import com.lanrezo.online.repository.api.pojo.profile.BaseAuthorizedRequest
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.lanrezo.online.repository.api.pojo.social.MolLoginResponse
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * deviceId is sent with every credential login call.
 */
class MolDelegate(val deviceId: String, val loginUI: LoginUI? = null) : LoginProvider {

    /**
     * A PublishRelay never errors or completes and delivers only to current subscribers, so a
     * login call made before anyone subscribes to loginObservable is lost.
     */
    private val viewObservable = PublishRelay.create<Pair<String, String>>()

    fun login(username: String, password: String) =
            viewObservable.accept(Pair(username, password))

    /**
     * Each read of this property builds a new chain, so every subscriber makes its own backend
     * call for each submitted credential pair.
     */
    override val loginObservable: Observable<LoginResponse> get() {
        return viewObservable.
                subscribeOn(AndroidSchedulers.mainThread())
                .flatMap { userCredentials ->
                    DependencyResolverImpl.getInstance().apiManager.molLoginApi.login(userCredentials.first, userCredentials.second, deviceId)
                            .subscribeOn(Schedulers.io())
                            // Handle MOL login failed response
                            .onErrorReturn { t ->
                                Timber.e(t, "onErrorReturn -> ")
                                // Because the error is replaced inside flatMap, a failed call
                                // yields a "603" response and the outer relay subscription stays
                                // alive for later login attempts.
                                MolLoginResponse().apply {
                                    code = "603"
                                }
                            }.map { response ->
                                val mailId = response?.payload?.userId ?: ""

                                Timber.d("Mail UserId: %s", mailId)
                                // Credential logins are processed with account source "almelia"
                                // and a null access token, and the typed username is passed as the
                                // user name.
                                AccountUtil.processMolLoginResponse("almelia", userCredentials.first, null, response)
                            }
                }
    }

    override fun destroy() {
        // Do nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignore
    }

    /**
     * The social login response decides whether an email lookup is needed. The resulting email, or
     * the username, is paired with the response, and both go to processSocialLogin.
     */
    fun socialLoginWithAlmeLia(accountSource: String?, username: String?, loginRequest: LoginRequest): Observable<LoginResponse> {
        return DependencyResolverImpl.getInstance().apiManager.socialApi.login(loginRequest)
                .flatMap { molResponse ->
                    fetchUserEmailIfNeeded(username ?: "", molResponse.payload?.userToken)
                            .map { email -> Pair(email, molResponse) }
                }.onErrorReturn { t ->
                    val message = MolLoginResponse().apply {
                        code = "603"
                    }
                    // On any failure the original username, which may be null, is paired with a
                    // "603" response, so the caller still gets a LoginResponse.
                    Pair(username, message)
                }.map { response -> processSocialLogin(accountSource, loginRequest, response) }
    }

    /**
     * response.first holds the fetched email or the given username, and it is passed to
     * AccountUtil together with the request's access token.
     */
    private fun processSocialLogin(accountSource: String?, request: LoginRequest, response: Pair<String?, MolLoginResponse>): LoginResponse {
        val mailId = response.second.payload?.userId ?: ""

        Timber.d("Mail UserId: %s", mailId)

        return AccountUtil.processMolLoginResponse(
                accountSource,
                response.first,
                request.accessToken,
                response.second)
    }

    private fun fetchUserEmailIfNeeded(username: String, token: String?): Observable<String?> {
        val api = DependencyResolverImpl.getInstance().apiManager
        return if (username.isEmpty() && !token.isNullOrEmpty()) {
            // The token is non-null here because the condition above checked it.
            api.profileApi.getProfileData(BaseAuthorizedRequest(token!!)).flatMap { profileResponse ->
                // Require email in response to continue
                if (profileResponse.code == "200" && profileResponse.payload?.email != null) {
                    Observable.just(profileResponse)
                } else {
                    // A missing email or non-"200" code waits two seconds and throws
                    // NotReadyException so that retry resubscribes. times counts from 1, so after
                    // 10 attempts (about 20 seconds) the error reaches onErrorReturn. Other errors
                    // are never retried.
                    Observable.just(profileResponse).delay(2, TimeUnit.SECONDS)
                            .map { throw NotReadyException() }
                }
            }.retry { times, error: Throwable ->
                Timber.d("Retrying - $times")
                // reattempt if certain error is returned and times is less than last possible retry
                error is NotReadyException && times < 10
            }.map { profileResponse -> profileResponse.payload?.email }
        } else {
            // Email is known or there is no token to fetch it with
            Observable.just(username)
        }
    }
}
