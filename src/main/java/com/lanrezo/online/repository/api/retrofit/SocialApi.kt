/*
 * Account sign-in calls, each POSTing a request body: email check, social login and register,
 * verification, activation resend and OpenWeb user registration. login and register return
 * Observable<MolLoginResponse>, while verify and resendEmail parse the same type into a Single,
 * which emits a single value or an error. checkEmail and openWebLogin also return a Single, each
 * with its own response type.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.repository.api.pojo.social.CheckEmailRequest
import com.lanrezo.online.repository.api.pojo.social.CheckEmailResponse
import com.lanrezo.online.repository.api.pojo.social.LoginRequest
import com.lanrezo.online.repository.api.pojo.social.MolLoginResponse
import com.lanrezo.online.repository.api.pojo.social.OpenWebLoginRequest
import com.lanrezo.online.repository.api.pojo.social.OpenWebLoginResponse
import com.lanrezo.online.repository.api.pojo.social.RegisterRequest
import com.lanrezo.online.repository.api.pojo.social.ResendRequest
import com.lanrezo.online.repository.api.pojo.social.VerifyRequest

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface SocialApi {
    @POST("api/oneaccount/email_check")
    fun checkEmail(@Body request: CheckEmailRequest): Single<CheckEmailResponse>

    @POST("api/user/social_login")
    fun login(@Body loginRequest: LoginRequest): Observable<MolLoginResponse>

    @POST("api/user/social_register")
    fun register(@Body registerRequest: RegisterRequest): Observable<MolLoginResponse>

    @POST("api/user/verify")
    fun verify(@Body verifyRequest: VerifyRequest): Single<MolLoginResponse>

    @POST("api/user/resend_activation")
    fun resendEmail(@Body resendRequest: ResendRequest): Single<MolLoginResponse>

    /**
     * Unlike the other routes here, this path has no api/ prefix.
     */
    @POST("openweb/mobile/register-user")
    fun openWebLogin(@Body request: OpenWebLoginRequest): Single<OpenWebLoginResponse>
}
