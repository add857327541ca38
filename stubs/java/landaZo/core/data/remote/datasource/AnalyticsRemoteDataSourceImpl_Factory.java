// Stand-in for the landaZo SDK: Dagger factory for AnalyticsRemoteDataSourceImpl.
package landaZo.core.data.remote.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.api.service.AnalyticsService;

public final class AnalyticsRemoteDataSourceImpl_Factory implements Factory<AnalyticsRemoteDataSourceImpl> {
  private final Provider<AnalyticsService> provideAnalyticsServiceProvider;

  public AnalyticsRemoteDataSourceImpl_Factory(Provider<AnalyticsService> provideAnalyticsServiceProvider) {
    this.provideAnalyticsServiceProvider = provideAnalyticsServiceProvider;
  }

  @Override
  public AnalyticsRemoteDataSourceImpl get() {
    return newInstance(provideAnalyticsServiceProvider.get());
  }

  public static AnalyticsRemoteDataSourceImpl_Factory create(Provider<AnalyticsService> provideAnalyticsServiceProvider) {
    return new AnalyticsRemoteDataSourceImpl_Factory(provideAnalyticsServiceProvider);
  }

  public static AnalyticsRemoteDataSourceImpl newInstance(AnalyticsService provideAnalyticsService) {
    return new AnalyticsRemoteDataSourceImpl(provideAnalyticsService);
  }
}
