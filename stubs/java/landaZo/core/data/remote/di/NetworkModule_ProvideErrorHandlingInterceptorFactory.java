// Stand-in for the landaZo SDK: Dagger factory for NetworkModule.provideErrorHandlingInterceptor.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.remote.NetworkErrorHandler;

public final class NetworkModule_ProvideErrorHandlingInterceptorFactory implements Factory<ErrorHandlingInterceptor> {
  private final NetworkModule module;

  private final Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider;

  public NetworkModule_ProvideErrorHandlingInterceptorFactory(NetworkModule module, Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider) {
    this.module = module;
    this.provideNetworkErrorHandlerProvider = provideNetworkErrorHandlerProvider;
  }

  @Override
  public ErrorHandlingInterceptor get() {
    return provideErrorHandlingInterceptor(module, provideNetworkErrorHandlerProvider.get());
  }

  public static NetworkModule_ProvideErrorHandlingInterceptorFactory create(NetworkModule module, Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider) {
    return new NetworkModule_ProvideErrorHandlingInterceptorFactory(module, provideNetworkErrorHandlerProvider);
  }

  public static ErrorHandlingInterceptor provideErrorHandlingInterceptor(NetworkModule instance, NetworkErrorHandler provideNetworkErrorHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideErrorHandlingInterceptor(provideNetworkErrorHandler));
  }
}
