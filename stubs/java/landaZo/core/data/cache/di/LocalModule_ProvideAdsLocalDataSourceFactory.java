// Stand-in for the landaZo SDK: Dagger factory for LocalModule.provideAdsLocalDataSource.
package landaZo.core.data.cache.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl;
import landaZo.core.data.source.ads.AdsLocalDataSource;

public final class LocalModule_ProvideAdsLocalDataSourceFactory implements Factory<AdsLocalDataSource> {
  private final LocalModule module;

  private final Provider<AdsLocalDataSourceImpl> adsLocalDataSourceImplProvider;

  public LocalModule_ProvideAdsLocalDataSourceFactory(LocalModule module, Provider<AdsLocalDataSourceImpl> adsLocalDataSourceImplProvider) {
    this.module = module;
    this.adsLocalDataSourceImplProvider = adsLocalDataSourceImplProvider;
  }

  @Override
  public AdsLocalDataSource get() {
    return provideAdsLocalDataSource(module, adsLocalDataSourceImplProvider.get());
  }

  public static LocalModule_ProvideAdsLocalDataSourceFactory create(LocalModule module, Provider<AdsLocalDataSourceImpl> adsLocalDataSourceImplProvider) {
    return new LocalModule_ProvideAdsLocalDataSourceFactory(module, adsLocalDataSourceImplProvider);
  }

  public static AdsLocalDataSource provideAdsLocalDataSource(LocalModule instance, AdsLocalDataSourceImpl adsLocalDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdsLocalDataSource(adsLocalDataSourceImpl));
  }
}
