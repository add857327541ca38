/*
 * Declares the Retrofit endpoints as suspend functions: analytics tracking posts and register,
 * update and delete of the Android push subscription. The paths are relative, so the Retrofit base
 * URL decides the host.
 */
package com.melteno.hulksdk.network

import com.melteno.hulksdk.network.data.NotificationEvent
import com.melteno.hulksdk.network.data.PromptEvent
import com.melteno.hulksdk.network.data.SubscriptionRequestPayload
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

internal interface HulkApi {
    @POST("analytics/track/notification/{action}")
    suspend fun trackNotificationEvent(
        @Path("action") action: String,
        @Body event: NotificationEvent
    ): Response<Unit>

    /**
     * Overload of the call above; passing a PromptEvent selects it and posts to the prompt path.
     */
    @POST("analytics/track/prompt/{action}")
    suspend fun trackNotificationEvent(@Path("action") action: String, @Body event: PromptEvent): Response<Unit>

    @POST("appPlatform/android/subscription")
    suspend fun registerSubscription(@Body payload: SubscriptionRequestPayload): Response<Unit>

    @PATCH("appPlatform/android/subscription")
    suspend fun updateSubscription(@Body payload: SubscriptionRequestPayload): Response<Unit>

    @HTTP(method = "DELETE", path = "appPlatform/android/subscription", hasBody = true)
    suspend fun deleteSubscription(@Body payload: SubscriptionRequestPayload)
}
