// Stand-in for the landaZo SDK: Dagger factory for AnalyticsRepositoryImpl.
package landaZo.core.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource;

public final class AnalyticsRepositoryImpl_Factory implements Factory<AnalyticsRepositoryImpl> {
  private final Provider<AnalyticsRemoteDataSource> provideAnalyticsRemoteDataSourceProvider;

  public AnalyticsRepositoryImpl_Factory(Provider<AnalyticsRemoteDataSource> provideAnalyticsRemoteDataSourceProvider) {
    this.provideAnalyticsRemoteDataSourceProvider = provideAnalyticsRemoteDataSourceProvider;
  }

  @Override
  public AnalyticsRepositoryImpl get() {
    return newInstance(provideAnalyticsRemoteDataSourceProvider.get());
  }

  public static AnalyticsRepositoryImpl_Factory create(Provider<AnalyticsRemoteDataSource> provideAnalyticsRemoteDataSourceProvider) {
    return new AnalyticsRepositoryImpl_Factory(provideAnalyticsRemoteDataSourceProvider);
  }

  public static AnalyticsRepositoryImpl newInstance(AnalyticsRemoteDataSource provideAnalyticsRemoteDataSource) {
    return new AnalyticsRepositoryImpl(provideAnalyticsRemoteDataSource);
  }
}
