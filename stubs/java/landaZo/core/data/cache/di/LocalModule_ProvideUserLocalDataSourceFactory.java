// Stand-in for the landaZo SDK: Dagger factory for LocalModule.provideUserLocalDataSource.
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl;
import landaZo.core.data.source.user.UserDataSourceContract;

public final class LocalModule_ProvideUserLocalDataSourceFactory implements Factory<UserDataSourceContract.Local> {
  private final LocalModule module;

  private final Provider<UserLocalDataSourceImpl> userLocalDataSourceImplProvider;

  public LocalModule_ProvideUserLocalDataSourceFactory(LocalModule module, Provider<UserLocalDataSourceImpl> userLocalDataSourceImplProvider) {
    this.module = module;
    this.userLocalDataSourceImplProvider = userLocalDataSourceImplProvider;
  }

  @Override
  public UserDataSourceContract.Local get() {
    return provideUserLocalDataSource(module, userLocalDataSourceImplProvider.get());
  }

  public static LocalModule_ProvideUserLocalDataSourceFactory create(LocalModule module, Provider<UserLocalDataSourceImpl> userLocalDataSourceImplProvider) {
    return new LocalModule_ProvideUserLocalDataSourceFactory(module, userLocalDataSourceImplProvider);
  }

  public static UserDataSourceContract.Local provideUserLocalDataSource(LocalModule instance, UserLocalDataSourceImpl userLocalDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserLocalDataSource(userLocalDataSourceImpl));
  }
}
