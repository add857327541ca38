// Stand-in for the landaZo SDK: Dagger factory for AuthorizationRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.authorization.AuthorizationLocalDataSource;
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource;

public final class AuthorizationRepositoryImpl_Factory implements Factory<AuthorizationRepositoryImpl> {
  private final Provider<AuthorizationRemoteDataSource> provideAuthorizationRemoteDataSourceProvider;

  private final Provider<AuthorizationLocalDataSource> provideAuthLocalDataSourceProvider;

  public AuthorizationRepositoryImpl_Factory(Provider<AuthorizationRemoteDataSource> provideAuthorizationRemoteDataSourceProvider,
      Provider<AuthorizationLocalDataSource> provideAuthLocalDataSourceProvider) {
    this.provideAuthorizationRemoteDataSourceProvider = provideAuthorizationRemoteDataSourceProvider;
    this.provideAuthLocalDataSourceProvider = provideAuthLocalDataSourceProvider;
  }

  @Override
  public AuthorizationRepositoryImpl get() {
    return newInstance(provideAuthorizationRemoteDataSourceProvider.get(), provideAuthLocalDataSourceProvider.get());
  }

  public static AuthorizationRepositoryImpl_Factory create(Provider<AuthorizationRemoteDataSource> provideAuthorizationRemoteDataSourceProvider,
      Provider<AuthorizationLocalDataSource> provideAuthLocalDataSourceProvider) {
    return new AuthorizationRepositoryImpl_Factory(provideAuthorizationRemoteDataSourceProvider, provideAuthLocalDataSourceProvider);
  }

  public static AuthorizationRepositoryImpl newInstance(AuthorizationRemoteDataSource provideAuthorizationRemoteDataSource, AuthorizationLocalDataSource provideAuthLocalDataSource) {
    return new AuthorizationRepositoryImpl(provideAuthorizationRemoteDataSource, provideAuthLocalDataSource);
  }
}
