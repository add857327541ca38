// Stand-in for the landaZo SDK: the OkHttp interceptors of the SDK's clients (headers, session token, errors, availability).
package landaZo.core.data.api.interceptor

import java.io.IOException
import javax.inject.Inject
import landaZo.core.BuildConfig
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.usecase.SdkAvailabilityUseCase
import landaZo.core.utils.AuthenticationRenewer
import landaZo.core.utils.ResourceProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the spot, the device and the page on every request.
 */
class HeaderInterceptor @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val resourceProvider: ResourceProvider
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(HEADER_SPOT_ID, sharedPreferencesProvider.spotId)
            .header(HEADER_GUID, sharedPreferencesProvider.guid)
            .header(HEADER_PAGE_VIEW_ID, sharedPreferencesProvider.pageViewId)
            .header(HEADER_SDK_VERSION, BuildConfig.SPOT_IM_SDK_VERSION)
            .header(HEADER_PLATFORM, "android")
            .build()
        return chain.proceed(request)
    }

    companion object {
        const val HEADER_SPOT_ID = "x-spot-id"
        const val HEADER_GUID = "x-guid"
        const val HEADER_PAGE_VIEW_ID = "x-page-view-id"
        const val HEADER_SDK_VERSION = "x-sdk-version"
        const val HEADER_PLATFORM = "x-platform"
    }
}

/**
 * Sends the session token; when the server refuses it, the renewer starts a new session. The renewer
 * is taken lazily: building it needs the session services, which need the client this interceptor is in.
 */
class AuthenticationInterceptor @Inject constructor(
    private val authenticationRenewer: dagger.Lazy<AuthenticationRenewer>
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authenticationRenewer.get().currentToken()
        val request = if (token.isEmpty()) chain.request()
        else chain.request().newBuilder().header(HEADER_AUTHORIZATION, "Bearer $token").build()
        val response = chain.proceed(request)
        if (response.code == HTTP_UNAUTHORIZED && token.isNotEmpty()) {
            authenticationRenewer.get().onSessionRefused()
        }
        return response
    }

    companion object {
        const val HEADER_AUTHORIZATION = "Authorization"
        private const val HTTP_UNAUTHORIZED = 401
    }
}

/**
 * Reports failed requests to the error handler the screens observe.
 */
class ErrorHandlingInterceptor(
    private val networkErrorHandler: NetworkErrorHandler
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            networkErrorHandler.onNetworkError(e)
            throw e
        }
        if (response.code >= HTTP_SERVER_ERROR) {
            networkErrorHandler.onServerError(response.code, chain.request().url.encodedPath)
        }
        return response
    }

    private companion object {
        const val HTTP_SERVER_ERROR = 500
    }
}

/**
 * Lets no request through while the spot's configuration turns the SDK off.
 */
class LimitInterceptor @Inject constructor(
    private val sdkAvailabilityUseCase: SdkAvailabilityUseCase
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!sdkAvailabilityUseCase.isSdkAvailable()) {
            throw IOException("The SDK is disabled for this spot")
        }
        return chain.proceed(chain.request())
    }
}
