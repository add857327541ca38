// Stand-in for the landaZo SDK: Dagger factory for AbTestGroupsRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.AdService;

public final class AbTestGroupsRemoteDataSourceImpl_Factory implements Factory<AbTestGroupsRemoteDataSourceImpl> {
  private final Provider<AdService> provideAdServiceProvider;

  public AbTestGroupsRemoteDataSourceImpl_Factory(Provider<AdService> provideAdServiceProvider) {
    this.provideAdServiceProvider = provideAdServiceProvider;
  }

  @Override
  public AbTestGroupsRemoteDataSourceImpl get() {
    return newInstance(provideAdServiceProvider.get());
  }

  public static AbTestGroupsRemoteDataSourceImpl_Factory create(Provider<AdService> provideAdServiceProvider) {
    return new AbTestGroupsRemoteDataSourceImpl_Factory(provideAdServiceProvider);
  }

  public static AbTestGroupsRemoteDataSourceImpl newInstance(AdService provideAdService) {
    return new AbTestGroupsRemoteDataSourceImpl(provideAdService);
  }
}
