// Stand-in for the LandaZo ads SDK: its HTTP client, on the ktor client.
package com.github.landazo.network

import com.github.landazo.utils.AvResult
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess

internal class NetworkClientImpl : NetworkClient {
    private val client = HttpClient()

    override suspend fun <T> request(endpoint: NetworkEndpoint<T>): AvResult<NetworkResponse<T>> = try {
        val response = client.request(endpoint.path) {
            method = HttpMethod.parse(endpoint.method.name)
            endpoint.params.forEach { (key, value) -> value?.let { parameter(key, it) } }
            endpoint.headers.forEach { (key, value) -> header(key, value) }
            endpoint.body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) {
            AvResult.Failure(NetworkFailure(response.status.value, text))
        } else {
            try {
                AvResult.Success(NetworkResponse(response.status.value, endpoint.responseParser(text)))
            } catch (e: Exception) {
                AvResult.Failure(ParseFailure(e.message ?: e.toString(), text))
            }
        }
    } catch (e: Exception) {
        AvResult.Failure(e)
    }

    override suspend fun postJson(url: String, jsonBody: String): AvResult<HttpResponse> = try {
        AvResult.Success(client.post(url) {
            contentType(ContentType.Application.Json)
            setBody(jsonBody)
        })
    } catch (e: Exception) {
        AvResult.Failure(e)
    }
}
