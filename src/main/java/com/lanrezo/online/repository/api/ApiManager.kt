/*
 * Creates Retrofit service interfaces for several backends, each built lazily on first access with
 * its own base URL. Every service goes through getRetrofit, which builds a fresh OkHttpClient from
 * retrofitClient with Moshi parsing and RxJava2 call adapters; a few services then swap in a
 * customised client or an extra converter. All clients share one optional disk cache and the same
 * interceptor chain, including a network interceptor that rewrites caching headers.
 */
package com.lanrezo.online.repository.api

import android.text.TextUtils
import com.lanrezo.online.repository.api.retrofit.CommentsApi
import com.lanrezo.online.repository.api.retrofit.GracePeriodApi
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi
import com.lanrezo.online.repository.api.retrofit.MolLoginApi
import com.lanrezo.online.repository.api.retrofit.OneAccountApi
import com.lanrezo.online.repository.api.retrofit.PaywallApi
import com.lanrezo.online.repository.api.retrofit.ProfileApi
import com.lanrezo.online.repository.api.retrofit.ResolveApi
import com.lanrezo.online.repository.api.retrofit.SettingsApi
import com.lanrezo.online.repository.api.retrofit.SocialApi
import com.squareup.moshi.Moshi
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import okhttp3.logging.HttpLoggingInterceptor.Level.NONE
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiManager(
    private val httpCacheHandling: Boolean = true,
    private val channelUrl: String,
    private val settingsUrl: String,
    private val registerUrl: String,
    private val socialUrl: String,
    private val userAgent: String,
    private val commentsUrl: String,
    private val paywallUrl: String,
    private val gracePeriodUrl: String,
    private val cachePath: File? = null,
    private val loggingLevel: HttpLoggingInterceptor.Level,
    private val interceptors: List<Interceptor> = ArrayList(),
    private val moshi: Moshi
) {

    /**
     * Logs nothing, whatever loggingLevel the constructor received.
     */
    val almeLiaApi: MolChannelArticlesApi by lazy {
        getRetrofit(
            channelUrl,
            NONE
        ).create(MolChannelArticlesApi::class.java)
    }

    val settingsApi: SettingsApi by lazy { getRetrofit(settingsUrl).create(SettingsApi::class.java) }

    val molLoginApi: MolLoginApi by lazy {
        getRetrofit(
            registerUrl
        ).create(MolLoginApi::class.java)
    }

    val socialApi: SocialApi by lazy { getRetrofit(socialUrl).create(SocialApi::class.java) }
    /**
     * These three share socialUrl, but each gets its own Retrofit and client.
     */
    val oneAccountApi: OneAccountApi by lazy { getRetrofit(socialUrl).create(OneAccountApi::class.java) }
    val profileApi: ProfileApi by lazy { getRetrofit(socialUrl).create(ProfileApi::class.java) }
    val commentsApi: CommentsApi by lazy { getRetrofit(commentsUrl).create(CommentsApi::class.java) }
    val gracePeriodApi: GracePeriodApi by lazy { getRetrofit(gracePeriodUrl).create(GracePeriodApi::class.java) }
    /**
     * Replaces the client from getRetrofit with one whose connect, call, read and write timeouts
     * are all 20 seconds; newBuilder keeps the base URL, converters and call adapters.
     */
    val paywallApi: PaywallApi by lazy {
        getRetrofit(paywallUrl)
            .newBuilder()
            .client(
                retrofitClient(loggingLevel)
                    .newBuilder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .callTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build()
            )
            .build()
            .create(PaywallApi::class.java)
    }

    /**
     * Rebuilds with a new client and also registers Gson; Retrofit asks converter factories in
     * registration order, so the Moshi factory from getRetrofit is consulted first.
     */
    val gamesResolveApi: ResolveApi by lazy {
        getRetrofit(channelUrl)
            .newBuilder()
            .client(
                retrofitClient(loggingLevel)
                    .newBuilder()
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ResolveApi::class.java)
    }

    /**
     * Lazy, so the same Cache object backs every client; it lives in an HttpCache directory under
     * cachePath and stays null when there is no cachePath.
     */
    private val httpCache: Cache? by lazy {
        cachePath?.let { Cache(File(it.absolutePath, "HttpCache"), HTTP_CACHE_SIZE.toLong()) }
    }

    /**
     * Every call builds a new client, so each API gets its own interceptor chain; all clients
     * share one Cache instance.
     */
    fun retrofitClient(loggingLevel: Level): OkHttpClient {
        val logging = HttpLoggingInterceptor().setLevel(loggingLevel)

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logging)

        if (cachePath != null) {
            httpClient.cache(httpCache)
        }

        // Caller interceptors run after logging and before the User-Agent header is set, so they
        // see the request without that header.
        interceptors.forEach {
            httpClient.addInterceptor(it)
        }

        httpClient.addInterceptor { chain ->
            val newRequest = chain.request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build()
            chain.proceed(newRequest)
        }

        // As a network interceptor this sits between the cache and the server, so the rewritten
        // headers are what the cache stores.
        if (httpCacheHandling) {
            httpClient.addNetworkInterceptor(object : Interceptor {

                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {

                    val request: Request = chain.request()
                    val response: Response = chain.proceed(request)
                    val newBuilder: Response.Builder = response.newBuilder()
                    // A 200 takes the server's Date as Last-Modified. Other codes, such as a 304
                    // answer to a conditional request, echo the If-Modified-Since the request
                    // sent, so the stored validator stays the same.
                    val lastModifiedDate: String? =
                        if (response.code == 200) {
                            response.header("Date")
                        } else {
                            request.header("If-Modified-Since")
                        }

                    if (lastModifiedDate != null && !TextUtils.isEmpty(lastModifiedDate)) {
                        newBuilder.header("Last-Modified", lastModifiedDate)
                    }

                    // Without an ETag, the cache revalidates with an If-Modified-Since built from
                    // Last-Modified instead of an If-None-Match.
                    newBuilder.removeHeader("ETag")

                    // return with the new fixed headers
                    return newBuilder.build()
                }
            })
        }
        return httpClient.build()
    }

    private fun getRetrofit(url: String, loggingLevel: Level = this.loggingLevel): Retrofit =
        Retrofit.Builder()
            .client(retrofitClient(loggingLevel))
            .baseUrl(url)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    companion object {

        // 10 MiB, that is 10,485,760 bytes.
        private const val HTTP_CACHE_SIZE = 10 * 1024 * 1024
    }
}
