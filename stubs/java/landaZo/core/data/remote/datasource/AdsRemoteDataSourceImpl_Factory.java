// Stand-in for the landaZo SDK: Dagger factory for AdsRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.AdService;

public final class AdsRemoteDataSourceImpl_Factory implements Factory<AdsRemoteDataSourceImpl> {
  private final Provider<AdService> provideAdServiceProvider;

  public AdsRemoteDataSourceImpl_Factory(Provider<AdService> provideAdServiceProvider) {
    this.provideAdServiceProvider = provideAdServiceProvider;
  }

  @Override
  public AdsRemoteDataSourceImpl get() {
    return newInstance(provideAdServiceProvider.get());
  }

  public static AdsRemoteDataSourceImpl_Factory create(Provider<AdService> provideAdServiceProvider) {
    return new AdsRemoteDataSourceImpl_Factory(provideAdServiceProvider);
  }

  public static AdsRemoteDataSourceImpl newInstance(AdService provideAdService) {
    return new AdsRemoteDataSourceImpl(provideAdService);
  }
}
