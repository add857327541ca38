// Stand-in for the landaZo SDK: Dagger factory for NetworkModule.provideHttpClient.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import landaZo.core.data.api.interceptor.AuthenticationInterceptor;
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private final Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

  public NetworkModule_ProvideHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider, Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider, Provider<HeaderInterceptor> headerInterceptorProvider, Provider<AuthenticationInterceptor> authenticationInterceptorProvider) {
    this.module = module;
    this.provideLoggingInterceptorProvider = provideLoggingInterceptorProvider;
    this.provideErrorHandlingInterceptorProvider = provideErrorHandlingInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.authenticationInterceptorProvider = authenticationInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, provideLoggingInterceptorProvider.get(), provideErrorHandlingInterceptorProvider.get(), headerInterceptorProvider.get(), authenticationInterceptorProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider, Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider, Provider<HeaderInterceptor> headerInterceptorProvider, Provider<AuthenticationInterceptor> authenticationInterceptorProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, provideLoggingInterceptorProvider, provideErrorHandlingInterceptorProvider, headerInterceptorProvider, authenticationInterceptorProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule instance, HttpLoggingInterceptor provideLoggingInterceptor, ErrorHandlingInterceptor provideErrorHandlingInterceptor, HeaderInterceptor headerInterceptor, AuthenticationInterceptor authenticationInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(provideLoggingInterceptor, provideErrorHandlingInterceptor, headerInterceptor, authenticationInterceptor));
  }
}
