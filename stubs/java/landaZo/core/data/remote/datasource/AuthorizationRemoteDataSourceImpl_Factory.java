// Stand-in for the landaZo SDK: Dagger factory for AuthorizationRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.AuthorizationService;

public final class AuthorizationRemoteDataSourceImpl_Factory implements Factory<AuthorizationRemoteDataSourceImpl> {
  private final Provider<AuthorizationService> provideAuthorizationServiceProvider;

  public AuthorizationRemoteDataSourceImpl_Factory(Provider<AuthorizationService> provideAuthorizationServiceProvider) {
    this.provideAuthorizationServiceProvider = provideAuthorizationServiceProvider;
  }

  @Override
  public AuthorizationRemoteDataSourceImpl get() {
    return newInstance(provideAuthorizationServiceProvider.get());
  }

  public static AuthorizationRemoteDataSourceImpl_Factory create(Provider<AuthorizationService> provideAuthorizationServiceProvider) {
    return new AuthorizationRemoteDataSourceImpl_Factory(provideAuthorizationServiceProvider);
  }

  public static AuthorizationRemoteDataSourceImpl newInstance(AuthorizationService provideAuthorizationService) {
    return new AuthorizationRemoteDataSourceImpl(provideAuthorizationService);
  }
}
