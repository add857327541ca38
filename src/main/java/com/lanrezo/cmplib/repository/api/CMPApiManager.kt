/*
 * Builds and caches Retrofit services for the privacy, settings and location endpoints. A Builder
 * collects the three base URLs, an optional user agent, a logging level and extra interceptors,
 * and build refuses to create the manager unless every URL is set. Each get*Api call creates its
 * service on first use from a Retrofit bound to that URL, and all three share one lazily built
 * OkHttpClient. JSON goes through a Moshi setup that maps the "type" field to CMPContent subtypes
 * and reads dates as RFC 3339.
 */
package com.lanrezo.cmplib.repository.api

import com.lanrezo.cmplib.domain.privacy.model.CMPContent
import com.lanrezo.cmplib.repository.api.retrofit.LocationApi
import com.lanrezo.cmplib.repository.api.retrofit.PrivacyApi
import com.lanrezo.cmplib.repository.api.retrofit.SettingsApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import java.util.LinkedList
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Reachable only through Builder.build, so the three URLs are non-null here.
 */
class CMPApiManager private constructor(builder: Builder) {

    private val mLoggingLevel: Level = builder.mLoggingLevel
    /**
     * Keeps the Builder's own list object, so the client gets whatever interceptors it holds when
     * the client is first created.
     */
    private val mInterceptors: MutableList<Interceptor> = builder.mInterceptors
    private val mPrivacyUrl: String?
    private val mSettingsUrl: String?
    private val mLocationUrl: String?
    private val mUserAgent: String?
    private var mOkClient: OkHttpClient? = null
    /**
     * Service caches, filled by the matching get*Api method on its first call and reused
     * afterwards.
     */
    private var mPrivacyApi: PrivacyApi? = null
    private var mSettingsApi: SettingsApi? = null
    private var mLocationApi: LocationApi? = null

    init {
        mPrivacyUrl = builder.mPrivacyUrl
        mSettingsUrl = builder.mSettingsUrl
        mLocationUrl = builder.mLocationUrl
        mUserAgent = builder.mUserAgent
    }

    /**
     * Creates the OkHttpClient on first read and stores it in mOkClient, so all three Retrofit
     * instances share one client.
     */
    private val retrofitClient: OkHttpClient
        get() {
            val currentClient = mOkClient
            return if (currentClient == null) {
                val builder = OkHttpClient.Builder()
                val logger: Interceptor = HttpLoggingInterceptor().apply {
                    level = mLoggingLevel
                }
                // Interceptors run in the order added: the logger first, then the User-Agent step,
                // then the Builder's extras, so the logger sees each request before the header is
                // set.
                builder.addInterceptor(logger)
                builder.addInterceptor { chain ->
                    val requestBuilder: Request.Builder = chain.request().newBuilder()
                    // With no user agent configured, the request passes on unchanged.
                    mUserAgent?.let {
                        requestBuilder.header("User-Agent", it)
                    }
                    chain.proceed(requestBuilder.build())
                }
                mInterceptors.forEach { interceptor: Interceptor ->
                    builder.addInterceptor(interceptor)
                }
                val newClient = builder.build()
                mOkClient = newClient
                newClient
            } else {
                currentClient
            }
        }


    /**
     * A null cache builds a Retrofit for mLocationUrl and stores the created service; the other
     * two getters follow the same pattern.
     */
    fun getLocationApi(): LocationApi {
        val currentApi: LocationApi? = mLocationApi
        return if (currentApi == null) {
            val newApi: LocationApi = getRetrofit(mLocationUrl).create(LocationApi::class.java)
            mLocationApi = newApi
            newApi
        } else {
            currentApi
        }
    }

    fun getPrivacyApi(): PrivacyApi {
        val currentApi: PrivacyApi? = mPrivacyApi
        return if (currentApi == null) {
            val newApi: PrivacyApi = getRetrofit(mPrivacyUrl).create(PrivacyApi::class.java)
            mPrivacyApi = newApi
            newApi
        } else {
            currentApi
        }
    }

    fun getSettingsApi(): SettingsApi {
        val currentApi: SettingsApi? = mSettingsApi
        return if (currentApi == null) {
            val settingsApi: SettingsApi =
                getRetrofit(mSettingsUrl).create(SettingsApi::class.java)
            mSettingsApi = settingsApi
            settingsApi
        } else {
            currentApi
        }
    }

    /**
     * Builds a new Retrofit on each call, with the shared client, a freshly built Moshi and RxJava
     * 2 call adapters, so service methods can return RxJava 2 types.
     */
    private fun getRetrofit(apiUrl: String?): Retrofit {
        return Retrofit.Builder()
            .client(retrofitClient)
            .baseUrl(apiUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    internal class Builder {
        /**
         * Defaults to no HTTP logging.
         */
        var mLoggingLevel: Level = Level.NONE

        val mInterceptors: MutableList<Interceptor> = LinkedList()
        var mPrivacyUrl: String? = null
        var mSettingsUrl: String? = null
        var mLocationUrl: String? = null
        var mUserAgent: String? = null

        fun setLoggingLevel(loggingLevel: Level): Builder {
            mLoggingLevel = loggingLevel
            return this
        }

        fun setPrivacyUrl(privacyUrl: String?): Builder {
            mPrivacyUrl = privacyUrl
            return this
        }

        fun setSettingsUrl(settingsUrl: String?): Builder {
            mSettingsUrl = settingsUrl
            return this
        }

        fun setLocationUrl(locationUrl: String?): Builder {
            mLocationUrl = locationUrl
            return this
        }

        fun setUserAgent(userAgent: String?): Builder {
            mUserAgent = userAgent
            return this
        }

        fun build(): CMPApiManager {
            // All three URLs are required; the user agent and interceptors are optional.
            if (mPrivacyUrl == null || mSettingsUrl == null || mLocationUrl == null) {
                throw IllegalStateException("CMPApiManager urls not set")
            }
            return CMPApiManager(this)
        }
    }

    companion object {
        /**
         * A getter, so each read builds a new Moshi. The polymorphic factory picks a CMPContent
         * subclass from the "type" label; for example, "divider" yields CMPContent.Divider.
         * KotlinJsonAdapterFactory, added last, covers the remaining Kotlin classes by reflection.
         */
        val moshi: Moshi get() {
            return Moshi.Builder()
                .add(
                    PolymorphicJsonAdapterFactory.of(CMPContent::class.java, "type")
                        .withSubtype(CMPContent.Title::class.java, "title")
                        .withSubtype(CMPContent.Subtitle::class.java, "subtitle")
                        .withSubtype(CMPContent.Paragraph::class.java, "paragraph")
                        .withSubtype(CMPContent.Divider::class.java, "divider")
                        .withSubtype(CMPContent.ConsentButton::class.java, "consentButton")
                        .withSubtype(CMPContent.RejectButton::class.java, "rejectButton")
                        .withSubtype(CMPContent.SettingsButton::class.java, "settingsButton")
                )
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .addLast(KotlinJsonAdapterFactory())
                .build()
        }
    }
}
