// Stand-in for the landaZo SDK: the HTTP clients and Retrofit instances of the SDK, pointed at its server.
package landaZo.core.data.remote.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import landaZo.core.BuildConfig
import landaZo.core.data.api.interceptor.AuthenticationInterceptor
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor
import landaZo.core.data.api.interceptor.HeaderInterceptor
import landaZo.core.data.api.interceptor.LimitInterceptor
import landaZo.core.data.remote.NetworkErrorHandler
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server is BuildConfig.ENV_URL, unless the system property landazo.env.url names another one.
 */
@Module
class NetworkModule(
    private val baseUrl: String = System.getProperty(ENV_URL_PROPERTY) ?: BuildConfig.ENV_URL
) {

    @Singleton
    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(
            if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        )

    @Singleton
    @Provides
    fun provideNetworkErrorHandler(): NetworkErrorHandler = NetworkErrorHandler()

    @Singleton
    @Provides
    fun provideErrorHandlingInterceptor(networkErrorHandler: NetworkErrorHandler): ErrorHandlingInterceptor =
        ErrorHandlingInterceptor(networkErrorHandler)

    @Singleton
    @Provides
    fun provideHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        errorHandlingInterceptor: ErrorHandlingInterceptor,
        headerInterceptor: HeaderInterceptor,
        authenticationInterceptor: AuthenticationInterceptor
    ): OkHttpClient = clientBuilder()
        .addInterceptor(errorHandlingInterceptor)
        .addInterceptor(headerInterceptor)
        .addInterceptor(authenticationInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    @Singleton
    @Provides
    fun provideLimitHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        headerInterceptor: HeaderInterceptor,
        errorHandlingInterceptor: ErrorHandlingInterceptor,
        authenticationInterceptor: AuthenticationInterceptor,
        limitInterceptor: LimitInterceptor
    ): OkHttpClient = clientBuilder()
        .addInterceptor(headerInterceptor)
        .addInterceptor(errorHandlingInterceptor)
        .addInterceptor(authenticationInterceptor)
        .addInterceptor(loggingInterceptor)
        .addInterceptor(limitInterceptor)
        .build()

    @Singleton
    @Provides
    fun provideGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    @Singleton
    @Provides
    fun provideCoroutineCallAdapterFactory(): CoroutineCallAdapterFactory = CoroutineCallAdapterFactory()

    @Singleton
    @Provides
    fun provideRetrofit(
        httpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = retrofit(httpClient, gsonConverterFactory, coroutineCallAdapterFactory)

    @Singleton
    @Provides
    fun provideRetrofitWithLimit(
        httpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = retrofit(httpClient, gsonConverterFactory, coroutineCallAdapterFactory)

    private fun clientBuilder() = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)

    private fun retrofit(
        httpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addConverterFactory(gsonConverterFactory)
        .addCallAdapterFactory(coroutineCallAdapterFactory)
        .build()

    companion object {
        const val ENV_URL_PROPERTY = "landazo.env.url"
        private const val TIMEOUT_SECONDS = 20L
    }
}
