// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideAuthorizationRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl;
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource;

public final class CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory implements Factory<AuthorizationRemoteDataSource> {
  private final CoreRemoteModule module;

  private final Provider<AuthorizationRemoteDataSourceImpl> authorizationRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory(CoreRemoteModule module, Provider<AuthorizationRemoteDataSourceImpl> authorizationRemoteDataSourceImplProvider) {
    this.module = module;
    this.authorizationRemoteDataSourceImplProvider = authorizationRemoteDataSourceImplProvider;
  }

  @Override
  public AuthorizationRemoteDataSource get() {
    return provideAuthorizationRemoteDataSource(module, authorizationRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory create(CoreRemoteModule module, Provider<AuthorizationRemoteDataSourceImpl> authorizationRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory(module, authorizationRemoteDataSourceImplProvider);
  }

  public static AuthorizationRemoteDataSource provideAuthorizationRemoteDataSource(CoreRemoteModule instance, AuthorizationRemoteDataSourceImpl authorizationRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationRemoteDataSource(authorizationRemoteDataSourceImpl));
  }
}
