// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideAdsRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl;
import landaZo.core.data.source.ads.AdsRemoteDataSource;

public final class CoreRemoteModule_ProvideAdsRemoteDataSourceFactory implements Factory<AdsRemoteDataSource> {
  private final CoreRemoteModule module;

  private final Provider<AdsRemoteDataSourceImpl> adsRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideAdsRemoteDataSourceFactory(CoreRemoteModule module, Provider<AdsRemoteDataSourceImpl> adsRemoteDataSourceImplProvider) {
    this.module = module;
    this.adsRemoteDataSourceImplProvider = adsRemoteDataSourceImplProvider;
  }

  @Override
  public AdsRemoteDataSource get() {
    return provideAdsRemoteDataSource(module, adsRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideAdsRemoteDataSourceFactory create(CoreRemoteModule module, Provider<AdsRemoteDataSourceImpl> adsRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideAdsRemoteDataSourceFactory(module, adsRemoteDataSourceImplProvider);
  }

  public static AdsRemoteDataSource provideAdsRemoteDataSource(CoreRemoteModule instance, AdsRemoteDataSourceImpl adsRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdsRemoteDataSource(adsRemoteDataSourceImpl));
  }
}
