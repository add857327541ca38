// Stand-in for the landaZo SDK: Dagger factory for CoreRemoteModule.provideAnalyticsRemoteDataSource.
package landaZo.core.data.remote.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl;
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource;

public final class CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory implements Factory<AnalyticsRemoteDataSource> {
  private final CoreRemoteModule module;

  private final Provider<AnalyticsRemoteDataSourceImpl> analyticsRemoteDataSourceImplProvider;

  public CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory(CoreRemoteModule module, Provider<AnalyticsRemoteDataSourceImpl> analyticsRemoteDataSourceImplProvider) {
    this.module = module;
    this.analyticsRemoteDataSourceImplProvider = analyticsRemoteDataSourceImplProvider;
  }

  @Override
  public AnalyticsRemoteDataSource get() {
    return provideAnalyticsRemoteDataSource(module, analyticsRemoteDataSourceImplProvider.get());
  }

  public static CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory create(CoreRemoteModule module, Provider<AnalyticsRemoteDataSourceImpl> analyticsRemoteDataSourceImplProvider) {
    return new CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory(module, analyticsRemoteDataSourceImplProvider);
  }

  public static AnalyticsRemoteDataSource provideAnalyticsRemoteDataSource(CoreRemoteModule instance, AnalyticsRemoteDataSourceImpl analyticsRemoteDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsRemoteDataSource(analyticsRemoteDataSourceImpl));
  }
}
