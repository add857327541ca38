/*
 * Retrofit service with one suspending POST that sends a sync request and decodes the response.
 */
package com.lanrezo.id5.repository

import com.lanrezo.id5.repository.dto.Id5Request
import com.lanrezo.id5.repository.dto.Id5Response
import retrofit2.http.Body
import retrofit2.http.POST

interface Id5Api {
    @POST("ga/v1")
    suspend fun idSync(
        @Body body: Id5Request
    ): Id5Response
}
