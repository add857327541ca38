/*
 * Resolves a URL through channel/resolve and parses the reply straight into GameResolveData, so
 * HTTP error codes arrive as Observable errors.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.presentation.deeplink.GameResolveData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ResolveApi {
    @GET("channel/resolve")
    fun gamesResolveApi(@Query("url") url: String): Observable<GameResolveData>
}
