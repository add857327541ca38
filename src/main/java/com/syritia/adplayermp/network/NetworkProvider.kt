/*
 * Sends HTTP requests with HttpURLConnection inside a suspendCancellableCoroutine, turning each
 * outcome into an AvResult with a NetworkError on failure. Callers use get or post, which fill a
 * GetRequestBuilder or PostRequestBuilder, build a Request and pass it to makeRequest with the
 * matching Method. The connection and read timeouts come from the SdkConfigProvider obtained
 * through di. The class can only be created through the singleton that init registers with di.
 */
package com.syritia.adplayermp.network

import com.syritia.adplayer.network.JsonObjectSerializer
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.DiProvidableClass
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.diInitFinished
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.di.registersAfterInit
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.utils.AvResult

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL

import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NetworkProvider private constructor() : DiProvidableClass {
    /**
     * The delegate is obtained from di while the shared lock is held, once when the instance is
     * built, so later reads do not take the lock.
     */
    val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock {
        di.inject(SdkConfigProvider::class)
    }

    val jsonObjectSerializer by lazy { JsonObjectSerializer() }

    @PublishedApi
    internal suspend inline fun <reified T : Any> makeRequest(method: Method, request: NetworkProvider.Request): AvResult<T, NetworkError> = suspendCancellableCoroutine { continuation ->
        var conn: HttpURLConnection? = null
        // Catch order matters: the URL constructor raises MalformedURLException, connecting or
        // reading can raise SocketTimeoutException, and setting an unsupported requestMethod
        // raises ProtocolException. Anything else falls through to the final Throwable handler as
        // a Generic error.
        try {
            val c = URL(request.url).openConnection() as HttpURLConnection
            conn = c
            c.requestMethod = method.value
            c.setRequestProperty(
                "User-Agent",
                System.getProperty("http.agent")
            )
            request.accept?.let{ c.setRequestProperty("Accept", it.value) }
            request.contentType?.let { c.setRequestProperty("Content-type", it.value) }
            // A body is written only when present; setting doOutput before getting outputStream is
            // required for the connection to accept output.
            request.body?.let { body ->
                c.doOutput = true
                OutputStreamWriter(c.outputStream, "UTF-8").use {
                    it.write(body)
                    it.flush()
                    it.close()
                    c.outputStream.close()
                }
            }
            // The configured Durations are converted to whole milliseconds as Int, for example 10
            // seconds becomes 10000.
            c.connectTimeout = sdkConfigProvider.config.value.networkConnectionTimeout.inWholeMilliseconds.toInt()
            c.readTimeout = sdkConfigProvider.config.value.networkReadTimeout.inWholeMilliseconds.toInt()

            // Reading responseCode here makes the connection send the request and read the status
            // line if it has not already done so.
            logd(TAG, "HTTP(${method.value}): ${c.url}, code = ${c.responseCode}, message = ${c.responseMessage}")
            logd(TAG,"download of type ${T::class} for ${request.url}")
            if (!c.isSuccess()) {
                // Reading responseMessage can itself throw on a broken response, so the failure is
                // still reported with a null message.
                val message = try {
                    c.responseMessage
                } catch (t: Throwable) {
                    null
                }
                continuation.resume(
                    AvResult.Failure(
                        NetworkError.Network(
                            c.responseCode,
                            message
                        )
                    )
                )
            } else {
                // The body is read line by line and joined without separators, so line breaks from
                // the server are dropped before logging.
                BufferedReader(InputStreamReader(c.inputStream)).use {
                    val response = StringBuffer()
                    var inputLine = it.readLine()
                    while (inputLine != null) {
                        response.append(inputLine)
                        inputLine = it.readLine()
                    }
                    it.close()
                    logd(TAG, "Response : $response")
                    continuation.resume(AvResult.Failure(NetworkError.UnsupportedResponseType(T::class)))
                }
            }
            continuation.invokeOnCancellation {
                c.inputStream.close()
                c.outputStream.close()
                c.disconnect()
            }
        } catch (e: MalformedURLException) {
            logd(TAG, "MalformedURLException = $e")
            continuation.resume(AvResult.Failure(NetworkError.InvalidUrl(request.url)))
        } catch (e: SocketTimeoutException) {
            logd(TAG, "SocketTimeoutException = $e")
            // Both configured timeouts are reported in milliseconds, because the exception does
            // not say whether connecting or reading timed out.
            with(sdkConfigProvider.config.value) {
                continuation.resume(AvResult.Failure(NetworkError.Timeout(networkConnectionTimeout.inWholeMilliseconds, networkReadTimeout.inWholeMilliseconds)))
            }
        } catch (e: ProtocolException) {
            logd(TAG, "ProtocolException = $e")
            continuation.resume(AvResult.Failure(NetworkError.Protocol(e.message)))
        } catch (e: Throwable) {
            logd(TAG, "Exception = $e")
            continuation.resume(AvResult.Failure(NetworkError.Generic(e)))
        } finally {
            // Closing the error stream may throw when none exists, so that failure is ignored and
            // disconnect still runs on every path.
            try {
                conn?.errorStream?.close()
            } catch (t: Throwable) {
            }
            conn?.disconnect()
        }
    }

    /**
     * The class is open so that PostRequestBuilder inherits contentType. A GET Request carries
     * only the url and contentType, so no Accept header is set and no body is written.
     */
    open class GetRequestBuilder : RequestBuilder {
        var contentType = CONTENT_TYPE_JSON

        override fun build(url: String) = Request(
            url,
            contentType = contentType
        )
    }

    class PostRequestBuilder : GetRequestBuilder() {
        var body: String? = null
        var accept = CONTENT_TYPE_JSON

        /**
         * Accept defaults to JSON here. If body is left null, makeRequest writes no output, as
         * with a GET.
         */
        override fun build(url: String) = Request(
            url,
            contentType,
            accept,
            body
        )
    }

    @Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
    suspend inline fun <reified T : Any> get(url: String, requestBuilder: GetRequestBuilder.() -> Unit = {}): AvResult<T, NetworkError> {
        logd(TAG, "get() called with: url = $url")
        // The caller's lambda configures a fresh builder before build, so each call starts from
        // the default contentType.
        return makeRequest(METHOD_GET, GetRequestBuilder().also { it.apply(requestBuilder) }.build(url))
    }

    @Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
    suspend inline fun <reified T : Any> post(url: String, requestBuilder: PostRequestBuilder.() -> Unit): AvResult<T, NetworkError> {
        logd(TAG, "post() called with: url = $url")
        return makeRequest(METHOD_POST, PostRequestBuilder().also { it.apply(requestBuilder) }.build(url))
    }

    data class Request(
        val url: String,
        val contentType: ContentType? = null,
        val accept: ContentType? = null,
        val body: String? = null,
    )

    @JvmInline
    value class Method(val value: String)

    @JvmInline
    value class ContentType(val value: String)

    interface RequestBuilder {
        fun build(url: String): Request
    }

    companion object {
        @Suppress("unused")
        fun init() {
            lock.lock.withLock {
                // A registration made after di setup has finished is recorded by class name, and
                // the singleton factory is registered in either case.
                if(diInitFinished) registersAfterInit.add(NetworkProvider::class.simpleName ?: "unknown")
                di.registerSingleton(NetworkProvider::class, null) { NetworkProvider() }
            }
        }

        /**
         * This is PublishedApi because the public inline get and post log with it from the
         * caller's code.
         */
        @PublishedApi
        internal const val TAG = "NetworkProvider"

        internal val METHOD_POST = Method("POST")
        internal val METHOD_GET = Method("GET")
        val CONTENT_TYPE_JSON = ContentType("application/json")
        val CONTENT_TYPE_JSON_UTF8 = ContentType("application/json; charset=utf-8")
    }
}
