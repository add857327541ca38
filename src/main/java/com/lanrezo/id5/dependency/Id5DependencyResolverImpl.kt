/*
 * Builds the library's dependencies from the host Context and Id5Config. The config entity is
 * resolved eagerly at construction, while the two Retrofit APIs, storage, repository and user
 * agent are created lazily on first use. Each API gets its own OkHttpClient and Moshi instance,
 * and every request carries the lazily computed user agent.
 */
package com.lanrezo.id5.dependency

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.WebSettings
import com.lanrezo.id5.Id5Config
import com.lanrezo.id5.domain.entity.Id5ConfigEntity
import com.lanrezo.id5.repository.Id5Api
import com.lanrezo.id5.repository.Id5Repository
import com.lanrezo.id5.repository.Id5RepositoryImpl
import com.lanrezo.id5.repository.Id5Storage
import com.lanrezo.id5.repository.Id5StorageImpl
import com.lanrezo.id5.repository.MolIdSyncApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

class Id5DependencyResolverImpl(
    val context: Context,
    private val config: Id5Config,
    override val scope: CoroutineScope
) : Id5DependencyResolver {
    /**
     * Built during construction, so when no app version is configured and the lookup fails, the
     * constructor throws, and so does init. appId and idSource fall back to the package name.
     */
    override val id5Config: Id5ConfigEntity = Id5ConfigEntity(
        partnerId = config.partnerId,
        appId = config.appId ?: context.packageName,
        appVersion = config.appVersion ?: appVersion(context),
        idSource = config.molIdSource ?: context.packageName,
        privacyRegion = config.privacyRegion,
        identityProviders = config.identityProviders
    )

    override val id5Api: Id5Api by lazy {
        provideRetrofit(
            config.id5Url,
            provideOkHttpClient(context),
            provideMoshi()
        ).create(Id5Api::class.java)
    }

    override val molIdSyncApi: MolIdSyncApi by lazy {
        provideRetrofit(
            config.idSyncUrl,
            provideOkHttpClient(context),
            provideMoshi()
        ).create(MolIdSyncApi::class.java)
    }

    override val id5Storage: Id5Storage by lazy { Id5StorageImpl(context) }

    /**
     * Receives the resolver itself, so the repository can reach the APIs, storage and config
     * through it.
     */
    override val id5Repository: Id5Repository by lazy { Id5RepositoryImpl(this) }

    /**
     * Computed once, on the first request that needs it; if WebView throws, the exception is
     * logged and "Unknown" is used.
     */
    override val userAgent: String by lazy {
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            Timber.w(e) // TODO: should this be sent
            "Unknown"
        }
    }

    /**
     * Reads versionName of the installed package; a lookup failure or a null versionName, through
     * !!, is rethrown as IllegalStateException asking for appVersion in the config.
     */
    private fun appVersion(context: Context): String {
        return try {
            @Suppress("BlockingMethodInNonBlockingContext")
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: Exception) {
            throw IllegalStateException("Failed to fetch app version, try setting it manually in config")
        }
    }

    /**
     * The RFC 3339 Date adapter is added before the reflective Kotlin factory, so Date fields use
     * it; nullSafe turns a JSON null into a null Date.
     */
    private fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(KotlinJsonAdapterFactory())
            .build()

    private fun provideOkHttpClient(context: Context): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged only in debuggable builds; release builds
        // log nothing.
        loggingInterceptor.level =
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }

        // Connect, write and read each time out after 3 seconds.
        return OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("User-Agent", userAgent)
                        .build()
                )
            }
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Moshi converts request and response bodies, and the relative endpoint paths in the API
     * interfaces resolve against baseUrl.
     */
    private fun provideRetrofit(baseUrl: String, okHttpClient: OkHttpClient, moshi: Moshi): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpClient)
            .build()
    }
}
