// Stand-in for the landaZo SDK: Dagger factory for NetworkModule.provideLimitHttpClient.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import landaZo.core.data.api.interceptor.AuthenticationInterceptor;
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor;
import landaZo.core.data.api.interceptor.LimitInterceptor;

public final class NetworkModule_ProvideLimitHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider;

  private final Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

  private final Provider<LimitInterceptor> limitInterceptorProvider;

  public NetworkModule_ProvideLimitHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider, Provider<HeaderInterceptor> headerInterceptorProvider, Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider, Provider<AuthenticationInterceptor> authenticationInterceptorProvider, Provider<LimitInterceptor> limitInterceptorProvider) {
    this.module = module;
    this.provideLoggingInterceptorProvider = provideLoggingInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.provideErrorHandlingInterceptorProvider = provideErrorHandlingInterceptorProvider;
    this.authenticationInterceptorProvider = authenticationInterceptorProvider;
    this.limitInterceptorProvider = limitInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideLimitHttpClient(module, provideLoggingInterceptorProvider.get(), headerInterceptorProvider.get(), provideErrorHandlingInterceptorProvider.get(), authenticationInterceptorProvider.get(), limitInterceptorProvider.get());
  }

  public static NetworkModule_ProvideLimitHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider, Provider<HeaderInterceptor> headerInterceptorProvider, Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider, Provider<AuthenticationInterceptor> authenticationInterceptorProvider, Provider<LimitInterceptor> limitInterceptorProvider) {
    return new NetworkModule_ProvideLimitHttpClientFactory(module, provideLoggingInterceptorProvider, headerInterceptorProvider, provideErrorHandlingInterceptorProvider, authenticationInterceptorProvider, limitInterceptorProvider);
  }

  public static OkHttpClient provideLimitHttpClient(NetworkModule instance, HttpLoggingInterceptor provideLoggingInterceptor, HeaderInterceptor headerInterceptor, ErrorHandlingInterceptor provideErrorHandlingInterceptor, AuthenticationInterceptor authenticationInterceptor, LimitInterceptor limitInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideLimitHttpClient(provideLoggingInterceptor, headerInterceptor, provideErrorHandlingInterceptor, authenticationInterceptor, limitInterceptor));
  }
}
