/*
 * Posts a GracePeriodRequestBody to the Google receipts status route, keeping its trailing slash,
 * and emits the parsed GracePeriodResponse as an Observable.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.repository.api.pojo.profile.GracePeriodRequestBody
import com.lanrezo.online.repository.api.pojo.profile.GracePeriodResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface GracePeriodApi {
    @POST("receipts/google/status/")
    fun getGracePeriod(@Body request: GracePeriodRequestBody): Observable<GracePeriodResponse>
}
