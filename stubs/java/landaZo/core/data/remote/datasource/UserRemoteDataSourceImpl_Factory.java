// Stand-in for the landaZo SDK: Dagger factory for UserRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.AuthorizationService;

public final class UserRemoteDataSourceImpl_Factory implements Factory<UserRemoteDataSourceImpl> {
  private final Provider<AuthorizationService> provideAuthorizationServiceProvider;

  public UserRemoteDataSourceImpl_Factory(Provider<AuthorizationService> provideAuthorizationServiceProvider) {
    this.provideAuthorizationServiceProvider = provideAuthorizationServiceProvider;
  }

  @Override
  public UserRemoteDataSourceImpl get() {
    return newInstance(provideAuthorizationServiceProvider.get());
  }

  public static UserRemoteDataSourceImpl_Factory create(Provider<AuthorizationService> provideAuthorizationServiceProvider) {
    return new UserRemoteDataSourceImpl_Factory(provideAuthorizationServiceProvider);
  }

  public static UserRemoteDataSourceImpl newInstance(AuthorizationService provideAuthorizationService) {
    return new UserRemoteDataSourceImpl(provideAuthorizationService);
  }
}
