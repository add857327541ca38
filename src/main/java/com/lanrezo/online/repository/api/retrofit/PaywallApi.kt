/*
 * Premium and newsletter calls, each putting the caller's token into the Authorization header
 * exactly as passed, so any scheme prefix must already be part of the string. getEntitlement and
 * syncIAPReceipt wrap their results in Response, so status codes reach the caller as values.
 * Subscribing and unsubscribing use the same path and differ only in PUT versus DELETE.
 */
package com.lanrezo.online.repository.api.retrofit

import com.lanrezo.online.repository.api.pojo.premium.EntitlementResponse
import com.lanrezo.online.repository.api.pojo.premium.IAPReceiptRequest
import com.lanrezo.online.repository.api.pojo.premium.NewsletterSubscriptionResponse

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PaywallApi {
    @GET("mailplus/entitlement")
    fun getEntitlement(
            @Header("Authorization") oneAccountToken: String,
    ): Single<Response<EntitlementResponse>>

    /**
     * With Response<Void>, only the status and headers come back; any body is not parsed.
     */
    @POST("mailplus/iap/android")
    fun syncIAPReceipt(
            @Header("Authorization") oneAccountToken: String,
            @Body iapReceiptRequest: IAPReceiptRequest,
    ): Single<Response<Void>>

    @PUT("newsletters/permission-scopes/{scope}")
    fun subscribeNewsletter(
            @Header("Authorization") oneAccountToken: String,
            @Path("scope") scope: String,
            @Query("registeredUserId") registeredUserId: String,
    ): Single<NewsletterSubscriptionResponse>

    @DELETE("newsletters/permission-scopes/{scope}")
    fun unsubscribeNewsletter(
            @Header("Authorization") oneAccountToken: String,
            @Path("scope") scope: String,
            @Query("registeredUserId") registeredUserId: String,
    ): Single<NewsletterSubscriptionResponse>
}
