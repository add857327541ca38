// Stand-in for the landaZo SDK: Dagger factory for LocalModule.provideConfigLocalDataSource.
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl;
import landaZo.core.data.source.config.ConfigDataSourceContract;

public final class LocalModule_ProvideConfigLocalDataSourceFactory implements Factory<ConfigDataSourceContract.Local> {
  private final LocalModule module;

  private final Provider<ConfigLocalDataSourceImpl> configLocalDataSourceImplProvider;

  public LocalModule_ProvideConfigLocalDataSourceFactory(LocalModule module, Provider<ConfigLocalDataSourceImpl> configLocalDataSourceImplProvider) {
    this.module = module;
    this.configLocalDataSourceImplProvider = configLocalDataSourceImplProvider;
  }

  @Override
  public ConfigDataSourceContract.Local get() {
    return provideConfigLocalDataSource(module, configLocalDataSourceImplProvider.get());
  }

  public static LocalModule_ProvideConfigLocalDataSourceFactory create(LocalModule module, Provider<ConfigLocalDataSourceImpl> configLocalDataSourceImplProvider) {
    return new LocalModule_ProvideConfigLocalDataSourceFactory(module, configLocalDataSourceImplProvider);
  }

  public static ConfigDataSourceContract.Local provideConfigLocalDataSource(LocalModule instance, ConfigLocalDataSourceImpl configLocalDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigLocalDataSource(configLocalDataSourceImpl));
  }
}
