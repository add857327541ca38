/*
 * Requests an authorize URL. A null email or regSource is left out of the query, while forceLogin
 * is always sent, false unless the caller passes true.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.repository.api.pojo.social.AuthorizeUrlResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface OneAccountApi {
    @GET("api/authorize_url/mailplus")
    fun authorizeUrl(@Query("email") email: String? = null, @Query("forceLogin") forceLogin: Boolean = false,
                     @Query("regSource") regSource: String? = null
    ): Observable<AuthorizeUrlResponse>
}
