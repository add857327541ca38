// Stand-in for the landaZo SDK: Dagger factory for AdsRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.ads.AdsLocalDataSource;
import landaZo.core.data.source.ads.AdsRemoteDataSource;

public final class AdsRepositoryImpl_Factory implements Factory<AdsRepositoryImpl> {
  private final Provider<AdsRemoteDataSource> provideAdsRemoteDataSourceProvider;

  private final Provider<AdsLocalDataSource> provideAdsLocalDataSourceProvider;

  private final Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider;

  public AdsRepositoryImpl_Factory(Provider<AdsRemoteDataSource> provideAdsRemoteDataSourceProvider,
      Provider<AdsLocalDataSource> provideAdsLocalDataSourceProvider,
      Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider) {
    this.provideAdsRemoteDataSourceProvider = provideAdsRemoteDataSourceProvider;
    this.provideAdsLocalDataSourceProvider = provideAdsLocalDataSourceProvider;
    this.provideValidationTimeHandlerProvider = provideValidationTimeHandlerProvider;
  }

  @Override
  public AdsRepositoryImpl get() {
    return newInstance(provideAdsRemoteDataSourceProvider.get(), provideAdsLocalDataSourceProvider.get(), provideValidationTimeHandlerProvider.get());
  }

  public static AdsRepositoryImpl_Factory create(Provider<AdsRemoteDataSource> provideAdsRemoteDataSourceProvider,
      Provider<AdsLocalDataSource> provideAdsLocalDataSourceProvider,
      Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider) {
    return new AdsRepositoryImpl_Factory(provideAdsRemoteDataSourceProvider, provideAdsLocalDataSourceProvider, provideValidationTimeHandlerProvider);
  }

  public static AdsRepositoryImpl newInstance(AdsRemoteDataSource provideAdsRemoteDataSource, AdsLocalDataSource provideAdsLocalDataSource, ValidationTimeHandler provideValidationTimeHandler) {
    return new AdsRepositoryImpl(provideAdsRemoteDataSource, provideAdsLocalDataSource, provideValidationTimeHandler);
  }
}
