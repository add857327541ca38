/*
 * Declares a client that sends typed endpoint requests and raw JSON posts, both wrapped in
 * AvResult.
 */
package com.github.landazo.network

import com.github.landazo.utils.AvResult
import io.ktor.client.statement.HttpResponse

interface NetworkClient {
    suspend fun <T> request(endpoint: NetworkEndpoint<T>): AvResult<NetworkResponse<T>>
    suspend fun postJson(url: String, jsonBody: String): AvResult<HttpResponse>
}
