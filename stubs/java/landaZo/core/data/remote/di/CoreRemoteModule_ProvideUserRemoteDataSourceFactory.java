// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideUserRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl;
import landaZo.core.data.source.user.UserDataSourceContract;

public final class CoreRemoteModule_ProvideUserRemoteDataSourceFactory implements Factory<UserDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  private final Provider<UserRemoteDataSourceImpl> userRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideUserRemoteDataSourceFactory(CoreRemoteModule module, Provider<UserRemoteDataSourceImpl> userRemoteDataSourceImplProvider) {
    this.module = module;
    this.userRemoteDataSourceImplProvider = userRemoteDataSourceImplProvider;
  }

  @Override
  public UserDataSourceContract.Remote get() {
    return provideUserRemoteDataSource(module, userRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideUserRemoteDataSourceFactory create(CoreRemoteModule module, Provider<UserRemoteDataSourceImpl> userRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideUserRemoteDataSourceFactory(module, userRemoteDataSourceImplProvider);
  }

  public static UserDataSourceContract.Remote provideUserRemoteDataSource(CoreRemoteModule instance, UserRemoteDataSourceImpl userRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRemoteDataSource(userRemoteDataSourceImpl));
  }
}
