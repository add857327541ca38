// Stand-in for the landaZo SDK: Dagger factory for ConfigRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.AuthorizationService;

public final class ConfigRemoteDataSourceImpl_Factory implements Factory<ConfigRemoteDataSourceImpl> {
  private final Provider<AuthorizationService> provideAuthorizationServiceProvider;

  public ConfigRemoteDataSourceImpl_Factory(Provider<AuthorizationService> provideAuthorizationServiceProvider) {
    this.provideAuthorizationServiceProvider = provideAuthorizationServiceProvider;
  }

  @Override
  public ConfigRemoteDataSourceImpl get() {
    return newInstance(provideAuthorizationServiceProvider.get());
  }

  public static ConfigRemoteDataSourceImpl_Factory create(Provider<AuthorizationService> provideAuthorizationServiceProvider) {
    return new ConfigRemoteDataSourceImpl_Factory(provideAuthorizationServiceProvider);
  }

  public static ConfigRemoteDataSourceImpl newInstance(AuthorizationService provideAuthorizationService) {
    return new ConfigRemoteDataSourceImpl(provideAuthorizationService);
  }
}
