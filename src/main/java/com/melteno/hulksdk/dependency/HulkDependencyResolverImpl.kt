/*
 * Builds the SDK's services lazily from an Android context and config, and registers itself as the
 * process-wide resolver as soon as it is constructed. The API client comes from Moshi JSON
 * adapters, an OkHttp client and Retrofit. Every request carries the user agent, which reads the
 * app's version name, so the first request can throw if that name is unavailable. Analytics is
 * built from both the user agent and the API client.
 */
package com.melteno.hulksdk.dependency

import android.content.Context
import com.melteno.hulksdk.HulkAnalytics
import com.melteno.hulksdk.HulkAnalyticsImpl
import com.melteno.hulksdk.HulkConfig
import com.melteno.hulksdk.domain.HulkPreferences
import com.melteno.hulksdk.domain.HulkPreferencesImpl
import com.melteno.hulksdk.network.HulkApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

internal class HulkDependencyResolverImpl(
    private val context: Context,
    override val config: HulkConfig,
    override val scope: CoroutineScope
) : HulkDependencyResolver {

    /**
     * Retrofit requires the base URL to end with a slash so that relative paths in HulkApi resolve
     * under it; a baseUrl B and organisation acme give
     * B/api/web-push-notification/v1/organisation/acme/.
     */
    override val hulkApi by lazy {
        provideRetrofit(
            "${config.baseUrl}/api/web-push-notification/v1/organisation/${config.organisation}/",
            provideOkHttpClient(context),
            provideMoshi()
        ).create(HulkApi::class.java)
    }

    override val analytics: HulkAnalytics by lazy {
        HulkAnalyticsImpl(context, config, userAgent, hulkApi, scope)
    }

    /**
     * Computed on first read; organisation acme, package com.example.app and version 2.3 give
     * HulkSDK-android/1.1/acme/app-com.example.app/2.3.
     */
    override val userAgent by lazy {
        "HulkSDK-android/1.1/" +
                "${config.organisation}/" +
                "app-${context.packageName}/" +
                appVersion(context)
    }

    private fun appVersion(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: Exception) {
            // A null versionName (NullPointerException from !!) or a lookup failure both end up
            // here, and the exception surfaces wherever userAgent is first read, such as inside
            // the header interceptor.
            throw IllegalStateException("Failed to fetch app version, try setting it manually in config")
        }


    override val preferences: HulkPreferences by lazy {
        HulkPreferencesImpl(context)
    }


    private fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(KotlinJsonAdapterFactory())
            .build()

    private fun provideOkHttpClient(context: Context): OkHttpClient {

        val logging = HttpLoggingInterceptor()
        // BODY logs the headers and full bodies of every request and response.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)

        // header() replaces any User-Agent already on the request, and reading userAgent inside
        // the lambda defers its lazy computation until the first request.
        clientBuilder.addInterceptor { chain ->
            chain.proceed(
                chain.request()
                    .newBuilder()
                    .header("User-Agent", userAgent)
                    .build()
            )
        }

        return clientBuilder.build()

    }

    private fun provideRetrofit(baseUrl: String, okHttpClient: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpClient)
            .build()

    companion object {
        // Each construction overwrites this, so a later instance replaces an earlier one; it stays
        // null until the first construction, and until then getInstanceOrThrow throws.
        var instance: HulkDependencyResolver? = null
        fun getInstanceOrThrow(): HulkDependencyResolver =
            instance ?: throw IllegalStateException("HulkSDK not initialised")
    }

    init {
        // Every service is lazy, so this publishes the object before any of its services are
        // built.
        instance = this
    }
}
