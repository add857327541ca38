// Stand-in for the landaZo SDK: Dagger factory for LocalModule.provideAbTestGroupLocalDataSource.
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl;
import landaZo.core.data.source.ads.AbTestGroupContract;

public final class LocalModule_ProvideAbTestGroupLocalDataSourceFactory implements Factory<AbTestGroupContract.Local> {
  private final LocalModule module;

  private final Provider<AbTestGroupLocalDataSourceImpl> abTestGroupLocalDataSourceImplProvider;

  public LocalModule_ProvideAbTestGroupLocalDataSourceFactory(LocalModule module, Provider<AbTestGroupLocalDataSourceImpl> abTestGroupLocalDataSourceImplProvider) {
    this.module = module;
    this.abTestGroupLocalDataSourceImplProvider = abTestGroupLocalDataSourceImplProvider;
  }

  @Override
  public AbTestGroupContract.Local get() {
    return provideAbTestGroupLocalDataSource(module, abTestGroupLocalDataSourceImplProvider.get());
  }

  public static LocalModule_ProvideAbTestGroupLocalDataSourceFactory create(LocalModule module, Provider<AbTestGroupLocalDataSourceImpl> abTestGroupLocalDataSourceImplProvider) {
    return new LocalModule_ProvideAbTestGroupLocalDataSourceFactory(module, abTestGroupLocalDataSourceImplProvider);
  }

  public static AbTestGroupContract.Local provideAbTestGroupLocalDataSource(LocalModule instance, AbTestGroupLocalDataSourceImpl abTestGroupLocalDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideAbTestGroupLocalDataSource(abTestGroupLocalDataSourceImpl));
  }
}
