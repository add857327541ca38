/*
 * Retrofit endpoint that posts the sync request body to /v1/sync and returns the raw, unparsed
 * response body.
 */
package com.lanrezo.id5.repository

import com.lanrezo.id5.repository.dto.MolIdSyncRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface MolIdSyncApi {
    @POST("/v1/sync")
    suspend fun idSync(@Body body: MolIdSyncRequest): ResponseBody
}
