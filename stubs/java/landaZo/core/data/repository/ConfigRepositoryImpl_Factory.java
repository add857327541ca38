// Stand-in for the landaZo SDK: Dagger factory for ConfigRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.config.ConfigDataSourceContract;

public final class ConfigRepositoryImpl_Factory implements Factory<ConfigRepositoryImpl> {
  private final Provider<ConfigDataSourceContract.Local> provideConfigLocalDataSourceProvider;

  private final Provider<ConfigDataSourceContract.Remote> provideConfigRemoteDataSourceProvider;

  private final Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider;

  public ConfigRepositoryImpl_Factory(Provider<ConfigDataSourceContract.Local> provideConfigLocalDataSourceProvider,
      Provider<ConfigDataSourceContract.Remote> provideConfigRemoteDataSourceProvider,
      Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider) {
    this.provideConfigLocalDataSourceProvider = provideConfigLocalDataSourceProvider;
    this.provideConfigRemoteDataSourceProvider = provideConfigRemoteDataSourceProvider;
    this.provideValidationTimeHandlerProvider = provideValidationTimeHandlerProvider;
  }

  @Override
  public ConfigRepositoryImpl get() {
    return newInstance(provideConfigLocalDataSourceProvider.get(), provideConfigRemoteDataSourceProvider.get(), provideValidationTimeHandlerProvider.get());
  }

  public static ConfigRepositoryImpl_Factory create(Provider<ConfigDataSourceContract.Local> provideConfigLocalDataSourceProvider,
      Provider<ConfigDataSourceContract.Remote> provideConfigRemoteDataSourceProvider,
      Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider) {
    return new ConfigRepositoryImpl_Factory(provideConfigLocalDataSourceProvider, provideConfigRemoteDataSourceProvider, provideValidationTimeHandlerProvider);
  }

  public static ConfigRepositoryImpl newInstance(ConfigDataSourceContract.Local provideConfigLocalDataSource, ConfigDataSourceContract.Remote provideConfigRemoteDataSource, ValidationTimeHandler provideValidationTimeHandler) {
    return new ConfigRepositoryImpl(provideConfigLocalDataSource, provideConfigRemoteDataSource, provideValidationTimeHandler);
  }
}
