// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideConfigRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl;
import landaZo.core.data.source.config.ConfigDataSourceContract;

public final class CoreRemoteModule_ProvideConfigRemoteDataSourceFactory implements Factory<ConfigDataSourceContract.Remote> {
  private final CoreRemoteModule module;

  private final Provider<ConfigRemoteDataSourceImpl> configRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideConfigRemoteDataSourceFactory(CoreRemoteModule module, Provider<ConfigRemoteDataSourceImpl> configRemoteDataSourceImplProvider) {
    this.module = module;
    this.configRemoteDataSourceImplProvider = configRemoteDataSourceImplProvider;
  }

  @Override
  public ConfigDataSourceContract.Remote get() {
    return provideConfigRemoteDataSource(module, configRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideConfigRemoteDataSourceFactory create(CoreRemoteModule module, Provider<ConfigRemoteDataSourceImpl> configRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideConfigRemoteDataSourceFactory(module, configRemoteDataSourceImplProvider);
  }

  public static ConfigDataSourceContract.Remote provideConfigRemoteDataSource(CoreRemoteModule instance, ConfigRemoteDataSourceImpl configRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigRemoteDataSource(configRemoteDataSourceImpl));
  }
}
